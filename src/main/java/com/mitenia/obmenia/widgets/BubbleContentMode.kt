/*
 * The constants carry no data, so any code that relies on their ordinals depends on this order.
 */
package com.mitenia.obmenia.widgets

/** What the bubble layout shows: categories, a category's subcategories and quizzes, or quizzes. */
enum class BubbleContentMode {
    CATEGORIES,
    SUBCATEGORIES,
    QUIZZES
}
