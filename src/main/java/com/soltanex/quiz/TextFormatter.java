package com.soltanex.quiz;

/**
 * Formats the question line "n. question" for display on one line: surrounding blanks are dropped
 * and each run of blanks or line breaks becomes a single space.
 */
public class TextFormatter {

    public static String format(String text) {
        if (text == null) {
            return null;
        }
        return text.trim().replaceAll("\\s+", " ");
    }
}
