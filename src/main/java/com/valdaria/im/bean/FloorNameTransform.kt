package com.valdaria.im.bean

// Maps a floor entry to its display name when joining floors into a string
internal object FloorNameTransform : (KeyValueVO) -> CharSequence {
    /**
     * Returns the name unchanged, so an empty name still adds a segment.
     */
    override fun invoke(floor: KeyValueVO): CharSequence = floor.name
}
