package com.soltanex.filipinobible;

import android.app.Application;

import com.soltanex.quiz.QuizPager;

/**
 * The application: keeps the quiz level being played, handed from the level screen to the question and result screens.
 */
public class BibleApplication extends Application {

    private QuizPager quizPager;

    public void setQuizPager(QuizPager quizPager) {
        this.quizPager = quizPager;
    }

    public void setQuiz(QuizPager quizPager) {
        this.quizPager = quizPager;
    }

    public QuizPager getQuizPager() {
        return quizPager;
    }
}
