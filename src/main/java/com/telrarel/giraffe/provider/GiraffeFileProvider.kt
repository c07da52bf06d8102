/*
 * Subclasses FileProvider without adding behavior, giving the app its own provider class.
 */
package com.telrarel.giraffe.provider

import androidx.core.content.FileProvider

class GiraffeFileProvider: FileProvider()
