/*
 * Holds the picture source whose permission is to be asked for, with NONE as the default.
 */
package app.viewmodels.state

/** A request to ask for the permission that a picture source needs. */
data class PermissionRequest(@JvmField var kind: Kind = Kind.NONE) {
    enum class Kind { NONE, GALLERY, CAMERA }

    constructor(other: PermissionRequest) : this(other.kind)
}
