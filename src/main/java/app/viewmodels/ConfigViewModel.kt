package app.viewmodels

/** MainActivity's view model (sound, ads-removed flag): the app-wide [MainViewModel]. */
typealias ConfigViewModel = MainViewModel
