/*
 * Callback that takes an id and a list position to remove a question.
 */
package me.ixtevik.SpringDotMe.NotificationQuestions;

public interface RemoveNotQuestionListener {
    void removeQuestion(String id, int position);
}
