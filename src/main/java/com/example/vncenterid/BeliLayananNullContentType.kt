package com.example.vncenterid

/**
 * Always returns null, so every item shares one content type.
 */
internal object BeliLayananNullContentType : (Any?) -> Nothing? {
    override fun invoke(p1: Any?): Nothing? {
        return null

    }
}
