package com.telrarel.giraffe

private const val CHANNEL_ID = "grpc_traffic_channel"
