/*
 * Callback taking an Intent, a question match and a respond flag.
 */
package me.ixtevik.SpringDotMe.meuserQuestions;

import android.content.Intent;

public interface ResponseListener {

    public void ResponseClicked(Intent intent, MeuserQuestionsParser.Matches matches, boolean respond);
}
