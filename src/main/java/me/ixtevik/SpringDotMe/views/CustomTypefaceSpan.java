package me.ixtevik.SpringDotMe.views;

import android.graphics.Paint;
import android.graphics.Typeface;
import android.text.TextPaint;
import android.text.style.TypefaceSpan;

/**
 * Span that draws its text in the given Typeface (e.g. a bold font file).
 */
public class CustomTypefaceSpan extends TypefaceSpan
{
    private final Typeface typeface;

    public CustomTypefaceSpan(String family, Typeface typeface)
    {
        super(family);
        this.typeface = typeface;
    }

    @Override
    public void updateDrawState(TextPaint ds)
    {
        apply(ds);
    }

    @Override
    public void updateMeasureState(TextPaint paint)
    {
        apply(paint);
    }

    private void apply(Paint paint)
    {
        paint.setTypeface(typeface);
    }
}
