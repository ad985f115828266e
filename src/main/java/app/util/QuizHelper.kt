package app.util

import android.content.res.Resources
import android.text.SpannableString
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import app.answers.AnswerRecord
import app.powerup.QuizStatus
import com.mitenia.obmenia.R
import g0.f_2
import java.util.Date
import org.openapitools.client.model.Item
import org.openapitools.client.model.Quiz
import org.openapitools.client.model.WinLossRatio
import org.threeten.bp.format.a_2
import zb.j_2

object QuizHelper {

  fun statusOf(quiz: Quiz, questionsPlayedCount: Int): QuizStatus {
    // COMPLETED
    return if (questionsPlayedCount != quiz.questions.size && (questionsPlayedCount != 0 || !quiz.progress
        .completed)
    ) {
      if (questionsPlayedCount == 0) {
        QuizStatus.NEVER_STARTED
      } else {
        if (quiz.progress.completed) {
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
    val questionUuids = quiz.questions.map { question -> question.uuid.toString() }

    return answers.sumOf { answer ->
      // make sure we only calculate the score for this quiz
      if (questionUuids.contains(answer.uuid)) {
        // Both timestamps are parsed the same way and converted to epoch milliseconds;
        // out-of-range instants surface as IllegalArgumentException.
        val started = j_2.D(answer.startedAt, a_2.i).I(0)
        val startedInstant = started.q.C(started.r)
        val startedDate = try {
          Date(startedInstant.E())
        } catch (e: ArithmeticException) {
          throw IllegalArgumentException(e)
        }
        val answered = j_2.D(answer.answeredAt, a_2.i).I(0)
        val answeredInstant = answered.q.C(answered.r)
        val answeredDate = try {
          Date(answeredInstant.E())
        } catch (e: ArithmeticException) {
          throw IllegalArgumentException(e)
        }
        // Integer division truncates, so 3.9 seconds counts as 3.
        val elapsedSeconds = (answeredDate.time - startedDate.time) / 1000
        // Base of 25 points minus elapsed seconds; example: 10 seconds with double timer gives 25
        // - 10 + 15 = 30. Slow answers can go negative.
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

    return SpannableString(formattedRecord)
      .let { spannableText ->
        val win = record.getWin().toInt()
        val loss = record.getLoss().toInt()
        // Only the win count is coloured, green when ahead, red when behind; a tie stays
        // uncoloured.
        if (win > loss) {
          val color =
            f_2.a(resources, R.color.outlineGreen, null)
          val spanColor = ForegroundColorSpan(color)
          spannableText.setSpan(spanColor, 0, formattedWin.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        } else if (win < loss) {
          val color =
            f_2.a(resources, R.color.outlineRed, null)
          val spanColor = ForegroundColorSpan(color)
          spannableText.setSpan(spanColor, 0, formattedWin.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        }

        spannableText
      }
  }

  fun countMatchingQuestions(quiz: Quiz, userAnswers: List<AnswerRecord>): Int {
    var count = 0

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

      // A question counts only when its answers were matched more than once in total across the
      // user's answers.
      if (results.sum() > 1) {
        count += 1
      }
    }

    return count
  }
}
