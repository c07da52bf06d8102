package com.telrarel.giraffe.ui.common.domain.models

/**
 * What a recorded message holds: text, or a payload saved to a file.
 */
enum class GiraffeContentType {
    Text,
    Image,
    Video,
    Audio,
    Pdf
}
