/*
 * Turns parts of an existing TextView's text into coloured, clickable, non-underlined spans.
 * Either every word starting with a prefix, or the first occurrence of one given string, is
 * marked. A click can open a profile-style activity with the word as the username and can notify a
 * SpannableTextClickListener. The colour is kept in a field that each setter writes before addSpan
 * reads it, and each setter rebuilds the text from textView.getText() and installs
 * LinkMovementMethod.
 */
package me.ixtevik.SpringDotMe.views;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.TextView;

import com.common.PrintLog;

import java.util.ArrayList;

import me.ixtevik.SpringDotMe.meother.MeOtherActivity;
import me.ixtevik.SpringDotMe.profile.ProfileActivity;

public class SpannedView
{

    String TAG = "SpannedView";
    TextView textView;
    Context context;

    public interface OnSpannClickListener
    {
        public void onSpannableClick(int position, String text);
    }

    /**
     * Codes that pick what a click opens. Only ProfileActivity and MeOtherActivity have a branch
     * in the click handler; the other codes only log and notify the listener. The fields
     * ProfileActivity and MeOtherActivity share names with the imported activity classes. In a
     * comparison the name means this char field, while in ProfileActivity.class it means the type.
     */
    public static char NoActivity = 'a';
    public static char ProfileActivity = 'b';
    public static char SigninActivity = 'c';
    public static char SignupActivity = 'd';
    public static char MeOtherActivity = 'e';
    /**
     * Black until a setter stores another colour; the two-argument prefix overload reuses whatever
     * colour was stored last.
     */
    int fontColor = Color.BLACK;

    public SpannedView(Activity c, TextView textView)
    {
        this.textView = textView;
        context = c;
    }

    public void setClickableStringPrefix(String prefix, char nextActivity)
    {
        setClickableStringPrefix(prefix, fontColor, nextActivity);
    }

    public void setClickableStringPrefix(String prefix, int fontColor, char nextActivity)
    {
        this.fontColor = fontColor;
        // Spans are added to a copy of the current text. Spans already on the view's text that the
        // copy carries stay in place.
        Spannable spannable = new SpannableString(textView.getText());
        ArrayList<Item> itemsList = getSpanableIndexs(textView.getText().toString(), prefix);
        for (int i = 0; i < itemsList.size(); i++)
        {
            // Each Item's start and end come from getSpanableIndexs. For example, "@bob" in "hi
            // @bob" gives the range 3 to 7.
            addSpan(itemsList.get(i).getStart(), itemsList.get(i).getEnd(), 1, itemsList.get(i).getText(), spannable, nextActivity, null);
        }
        textView.setText(spannable,  TextView.BufferType.SPANNABLE);
        // LinkMovementMethod routes taps on the text to its clickable spans; without it a click
        // reaches no span.
        textView.setMovementMethod(LinkMovementMethod.getInstance());
    }

    public void setClickableString(String clikableString, int fontColor, char nextActivity,SpannableTextClickListener spannableTextClickListener)
    {
        this.fontColor = fontColor;
        Spannable spannable = new SpannableString(textView.getText());
        // clikableString must appear in the text, and only its first occurrence is marked. If it
        // is absent, indexOf returns -1 and that becomes the span start.
        int indexOf = textView.getText().toString().indexOf(clikableString);
        addSpan(indexOf, indexOf + clikableString.length(), 1, clikableString, spannable, nextActivity, spannableTextClickListener);
        textView.setText(spannable,  TextView.BufferType.SPANNABLE);
        textView.setMovementMethod(LinkMovementMethod.getInstance());
    }

    private void addSpan(int start, int end, int index, String content, Spannable spannable, final char nextActivity, final SpannableTextClickListener spannableTextClickListener)
    {
        // The colour span and the click span cover the same exclusive-exclusive range, so text
        // typed at either edge gets neither span.
        ForegroundColorSpan fgs = new ForegroundColorSpan(fontColor);
        spannable.setSpan(fgs, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        TextClickSpan clickSpan = getClickSpan(content, nextActivity,spannableTextClickListener);
        spannable.setSpan(clickSpan, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
    }

    private TextClickSpan getClickSpan(final String content, final char nextActivity,final SpannableTextClickListener spannableTextClickListener)
    {
        return new TextClickSpan()
        {
            @Override
            public void onClick(View widget)
            {
                super.onClick(widget);
                PrintLog.debug(TAG,"Clicked.........." + content);
                // The context is always an Activity because the constructor only takes one, so the
                // cast below holds.
                if (nextActivity == ProfileActivity)
                {
                    Intent intent = new Intent(context, ProfileActivity.class);
                    // A leading "@" is dropped, so "@bob" is sent as the username "bob".
                    if (content.startsWith("@"))
                    {
                        intent.putExtra("username", content.substring(1));
                    }
                    else
                    {
                        intent.putExtra("username", content);
                    }
                    ((Activity) context).startActivity(intent);
                }
                else if (nextActivity == MeOtherActivity)
                {
                    Intent intent = new Intent(context, MeOtherActivity.class);
                    if (content.startsWith("@"))
                    {
                        intent.putExtra("username", content.substring(1));
                    }
                    else
                    {
                        intent.putExtra("username", content);
                    }
                    ((Activity) context).startActivity(intent);
                }
                // The listener is called after any activity start, and for every code, including
                // NoActivity.
                if (spannableTextClickListener != null)
                {
                    spannableTextClickListener.SpannableTextClicked(content);
                }
            }

            @Override
            public void updateDrawState(TextPaint ds)
            {
                super.updateDrawState(ds);
                // Set after super.updateDrawState so the underline that super may turn on is
                // switched off again; the span keeps the colour span's tint.
                ds.setUnderlineText(false);
            }
        };
    }

    /**
     * Just provide the source string and prefix character for which you need to get the indexes.
     * This method will give you the list of items which contain start index, end index and string associated with those indexes
     */
    public ArrayList<Item> getSpanableIndexs(String src, String prefix)
    {
        // Works on a shrinking copy of src. j adds up the match positions found in each copy, and
        // i counts the one character cut after each match, so j + i maps back to src. Trace for
        // "hi @bob and @amy" with "@": the first pass finds 3 and gives Item(3, 7, "@bob"). The
        // second pass finds 8 in "bob and @amy" and gives Item(12, 16, "@amy"). The third pass
        // finds -1 and stops.
        StringBuffer s = new StringBuffer(src);
        ArrayList<Item> arrayList = new ArrayList<Item>();
        int index = 0;
        int j = 0;
        int i = 0;
        while (index != -1)
        {
            index = s.indexOf(prefix);
            j += index;
            s = new StringBuffer(s.substring(index + 1));
            // A word ends only at a space, so punctuation stays inside it; "@bob," yields "@bob,".
            // With no later space the word runs to the end of src.
            int indexOf = s.indexOf(" ");
            if (indexOf == -1)
            {
                indexOf = j + s.length();
            }
            else
            {
                indexOf += j;
            }

            if (index != -1)
            {
                // ++i is evaluated after j + i, so the start uses the old count and the end and
                // substring use the new one; the text runs from the prefix through the word.
                arrayList.add(new Item(j + i, indexOf + ++i,src.substring(j + i -1,indexOf + i)));
            }
        }
        return arrayList;
    }

    /**
     * One match: start inclusive, end exclusive, as setSpan expects, and the matched text
     * including its prefix.
     */
    public class Item
    {
        int start;
        int end;
        String text;

        public Item(int start, int end, String text)
        {
            this.start = start;
            this.end = end;
            this.text = text;
        }


        public int getStart()
        {
            return start;
        }

        public void setStart(int start)
        {
            this.start = start;
        }

        public int getEnd()
        {
            return end;
        }

        public void setEnd(int end)
        {
            this.end = end;
        }

        public String getText()
        {
            return text;
        }

        public void setText(String text)
        {
            this.text = text;
        }
    }
}
