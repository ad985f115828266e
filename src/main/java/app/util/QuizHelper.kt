/*
 * Helpers for quiz screens: classifying how far a user has got in a quiz, scoring stored answers
 * by speed and item use, formatting a win/loss record with a colored win count, and counting
 * questions that several answers match. Each function reads only the Quiz, answer records or
 * record passed in and keeps no state, so calls can come in any order.
 */
package app.util

import android.content.res.Resources
import android.text.SpannableString
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import com.mitenia.obmenia.database.AnswerRecord
import app.powerup.QuizStatus
import com.mitenia.obmenia.R
import androidx.core.content.res.ResourcesCompat
import java.util.Date
import org.openapitools.client.model.Item
import org.openapitools.client.model.Quiz
import org.openapitools.client.model.WinLossRatio
import org.threeten.bp.OffsetDateTime
import org.threeten.bp.format.DateTimeFormatter

object QuizHelper {

  /**
   * With 3 questions, 3 played, or 0 played with completed true, give COMPLETED; 0 played
   * otherwise gives NEVER_STARTED; 1 played gives one of the in-progress states, chosen by the
   * completed flag.
   */
  fun statusOf(quiz: Quiz, questionsPlayedCount: Int): QuizStatus {
    // COMPLETED
    return if (questionsPlayedCount != quiz.questions.size && (questionsPlayedCount != 0 || quiz.quiz
        .completed != true)
    ) {
      if (questionsPlayedCount == 0) {
        QuizStatus.NEVER_STARTED
      } else {
        if (quiz.quiz.completed == true) {
          // at this point the user has started but not finished the quiz, and has completed it at least once before
          QuizStatus.IN_PROGRESS_HAS_BEEN_COMPLETED
        } else {
          // at this point the user has started but not finished the quiz, and has YET TO COMPLETE IT
          QuizStatus.IN_PROGRESS_NEVER_COMPLETED
        }
      }
    } else QuizStatus.COMPLETED
  }

  fun scoreAnswers(quiz: Quiz, answers: List<AnswerRecord>): Int {
    // Answers are matched by uuid against each question's correctAnswer, so only correct answers
    // to this quiz score and every other record adds 0.
    val questionUuids = quiz.questions.map { question -> question.correctAnswer.toString() }

    return answers.sumOf { answer ->
      // make sure we only calculate the score for this quiz, and only its correct answers
      if (questionUuids.contains(answer.uuid)) {
        // Fractions of a second are dropped from both timestamps before subtracting, so elapsed
        // time is in whole seconds.
        val started = OffsetDateTime.parse(answer.startedAt, DateTimeFormatter.ISO_OFFSET_DATE_TIME).withNano(0)
        val startedInstant = started.toInstant()
        val startedDate = try {
          Date(startedInstant.toEpochMilli())
        } catch (e: ArithmeticException) {
          throw IllegalArgumentException(e)
        }
        val answered = OffsetDateTime.parse(answer.answeredAt, DateTimeFormatter.ISO_OFFSET_DATE_TIME).withNano(0)
        val answeredInstant = answered.toInstant()
        val answeredDate = try {
          Date(answeredInstant.toEpochMilli())
        } catch (e: ArithmeticException) {
          throw IllegalArgumentException(e)
        }
        val elapsedSeconds = (answeredDate.time - startedDate.time) / 1000
        // Each scored answer is worth 25 minus elapsed seconds, plus 15 for DOUBLETIMER or 5 for
        // DOUBLECHANCE: answered 7 s after start with DOUBLETIMER gives 25 - 7 + 15 = 33, and at
        // 30 s with no item it gives -5.
        25 - elapsedSeconds.toInt() + if (answer.itemUse.itemValue != null) {
          answer.itemUse.itemValue.let { Item.fromValue(it!!) }.let {
            when (it) {
              Item.DOUBLETIMER -> 15
              Item.DOUBLECHANCE -> 5
              else -> 0
            }
          }
        } else 0
      } else {
        0
      }
    }
  }

  fun formatRecord(
    record: WinLossRatio,
    resources: Resources
  ): CharSequence {
    val formattedWin = record.getWin().toString()
    val formattedLoss = record.getLoss().toString()
    val formattedRecord = resources.getString(
      R.string.challenge_matchup,
      formattedWin,
      formattedLoss
    )

    // Only the first formattedWin.length characters are colored, green when wins lead and red when
    // losses lead, and equal records stay uncolored; 12 wins to 3 losses colors the first 2
    // characters green.
    return SpannableString(formattedRecord)
      .let { spannableText ->
        val win = record.getWin().toInt()
        val loss = record.getLoss().toInt()
        if (win > loss) {
          val color =
            ResourcesCompat.getColor(resources, R.color.outlineGreen, null)
          val spanColor = ForegroundColorSpan(color)
          spannableText.setSpan(spanColor, 0, formattedWin.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        } else if (win < loss) {
          val color =
            ResourcesCompat.getColor(resources, R.color.outlineRed, null)
          val spanColor = ForegroundColorSpan(color)
          spannableText.setSpan(spanColor, 0, formattedWin.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        }

        spannableText
      }
  }

  fun countMatchingQuestions(quiz: Quiz, userAnswers: List<AnswerRecord>): Int {
    var count = 0

    // For each question, counts how many user answers carry the uuid of each of its options; the
    // question is counted when that total exceeds 1, as with two records for one option or one
    // record each for two options.
    quiz.questions.forEachIndexed { index, question ->
      val results = ArrayList<Int>()
      question.answers.forEach { answer ->
        if (userAnswers.isNotEmpty()) {
          val matches = userAnswers.count { userAnswer -> userAnswer.uuid == answer.getUuid().toString() }
          results.add(matches)
        } else {
          results.add(0)
        }
      }

      if (results.sum() > 1) {
        count += 1
      }
    }

    return count
  }
}
