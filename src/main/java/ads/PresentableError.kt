package ads

/**
 * The name some callers give [ErrorPresenter].
 */
typealias PresentableError = ErrorPresenter
