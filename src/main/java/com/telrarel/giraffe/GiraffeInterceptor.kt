package com.telrarel.giraffe

private val TAG = GiraffeInterceptor::class.java.simpleName
