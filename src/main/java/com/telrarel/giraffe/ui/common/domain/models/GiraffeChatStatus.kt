package com.telrarel.giraffe.ui.common.domain.models

/**
 * State of a recorded gRPC call.
 */
enum class GiraffeChatStatus {
    InProgress,
    Ok,
    Error
}
