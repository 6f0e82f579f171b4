/*
 * Turns millisecond instants and Date pairs into short relative-time strings for display, using
 * unit words from string resources. timeAgo divides the elapsed time by the unit lengths in times,
 * largest first, and prints the first non-zero count. timeLeft and timeLeftFull split the time
 * until a future instant into days, hours and minutes. dateDifference picks a single unit through
 * a year, month, day, hour, minute and second cascade. The methods share only the times list and
 * keep no other state, and getMonth maps a month index to an English abbreviation.
 */
package me.ixtevik.SpringDotMe.utils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.Log;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;
import java.util.concurrent.TimeUnit;

import me.ixtevik.SpringDotMe.R;

public class DateDifferenceNotifications {

    /**
     * Unit lengths in milliseconds, largest first, with a year of 365 days and a month of 30.
     * timeAgo relies on this order so that the first non-zero quotient is the largest unit, and
     * entry i must match entry i of the date_array resource.
     */
    final static public List<Long> times = Arrays.asList(
            TimeUnit.DAYS.toMillis(365),
            TimeUnit.DAYS.toMillis(30),
            TimeUnit.DAYS.toMillis(1),
            TimeUnit.HOURS.toMillis(1),
            TimeUnit.MINUTES.toMillis(1),
            TimeUnit.SECONDS.toMillis(1) );


    public static String timeAgo(long duration,Context con) {

        String[] timesStringArray = con.getResources().getStringArray(R.array.date_array);
        StringBuilder res = new StringBuilder();

        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        df.setTimeZone(TimeZone.getTimeZone("America/New_York"));
        Date currentDate = null;

        try {
            // Formatting and then parsing with the same zone gives back the current instant
            // truncated to whole seconds.
            currentDate = df.parse(df.format(new Date()));
        } catch (ParseException e) {
            e.printStackTrace();
        }

        long nowTime = currentDate.getTime();

        for(int i=0;i<DateDifferenceNotifications.times.size();i++){
            Long current = DateDifferenceNotifications.times.get(i);
            // duration is an epoch-millisecond instant in the past. Example: 90 minutes ago is
            // 5,400,000 ms, so the year, month and day quotients are 0 and the hour quotient is 1,
            // which prints 1, then label 3, then the ago string.
            long temp = (nowTime-duration)/current;
            if(temp>0) {
                // The plural is made by appending a literal s to the resource label, with no 's'
                // for a count of exactly 1.
                res.append( temp ).append( " " ).append( timesStringArray[i] ).append( temp > 1 ? "s" : "" ).append( " " ).append( con.getString(R.string.ago) );
                break;
            }
        }
        // Reached when less than a second has passed, or when duration lies in the future, because
        // every quotient is then zero or negative. This fallback text does not come from
        // resources.
        if("".equals(res.toString()))
            return "0 sec ago";

        else
            return res.toString();

    }


    public static String timeLeft(long duration,Context con) {

        StringBuilder builder = new StringBuilder();

        Date currentDate = new Date();
        // duration is a future epoch-millisecond instant, and timediff is the time that remains.
        long timediff = duration - currentDate.getTime();

        long days1 = TimeUnit.MILLISECONDS.toDays(timediff);
        // Hours and minutes are remainders after whole days and hours are removed. Example: 26h30m
        // is 95,400,000 ms, which gives 1 day, 26-24 = 2 hours and 1590-1440-120 = 30 minutes.
        long hours1 = TimeUnit.MILLISECONDS.toHours(timediff) - (days1 * 24);
        long minutes1 = TimeUnit.MILLISECONDS.toMinutes(timediff) - (days1 * 24 * 60) - (hours1 * 60);


        // Zero days and zero hours are left out, but minutes are always printed. A past instant
        // gives negative counts, because TimeUnit conversion truncates toward zero.
        if(days1!=0) {
            builder.append( days1 ).append( con.getString(R.string.day_short) ).append( " " );
        }
        if(hours1!=0) {

            builder.append( hours1 ).append( con.getString(R.string.hour_short) ).append( " " );
        }

        builder.append( minutes1 ).append( con.getString(R.string.min_short) );

        return builder.toString();
    }


    public static String timeLeftFull(long duration,Context con) {

        StringBuilder builder = new StringBuilder();

        Date currentDate = new Date();
        long timediff = duration - currentDate.getTime();

        long days1 = TimeUnit.MILLISECONDS.toDays(timediff);
        long hours1 = TimeUnit.MILLISECONDS.toHours(timediff) - (days1 * 24);
        long minutes1 = TimeUnit.MILLISECONDS.toMinutes(timediff) - (days1 * 24 * 60) - (hours1 * 60);

        if(days1!=0) {
            // Unlike timeLeft, hours are printed even when zero. The plural_day resource is
            // appended after each unit whose count is above 1.
            builder.append( days1 ).append( con.getString(R.string.day_long) ).append( days1 > 1 ? con.getString(R.string.plural_day) : "" ).append( " " );
        }

        builder.append( hours1 ).append( con.getString(R.string.hour_long) ).append( hours1 > 1 ? con.getString(R.string.plural_day) : "" ).append( " " ).append( minutes1 ).append( con.getString(R.string.min_long) ).append( minutes1 > 1 ? con.getString(R.string.plural_day) : "" );


        return builder.toString();

    }


    /**
     * Reports currentDate minus sentDate as one unit. Example: 400 days gives 400/365 = 1 year. 45
     * days gives 45/30.4368 ≈ 1.48, which Math.round reports as 1 month. 20 days gives 20 days.
     */
    @SuppressLint("SimpleDateFormat")
    public static String dateDifference(Context con,Date currentDate,Date sentDate){


        String messageBelowButton="";
        String Year="";
        String Month="";
        String days="";
        String h="";
        String m="";
        String s="";



        long milis1=currentDate.getTime();
        long milis2=sentDate.getTime();

        long diff = milis1-milis2;
        long diffSeconds = diff / 1000;
        long diffMinutes = diff / (60 * 1000);
        long diffHours = diff / (60 * 60 * 1000);
        long diffDays = diff / (24 * 60 * 60 * 1000);

        // Exactly 365 days falls through to the month branch, where 365/30.4368 ≈ 11.99 rounds to
        // 12 months.
        if (diffDays>365){
            long y=diffDays/365;
            Year=String.valueOf(y)+" "+con.getResources().getStringArray(R.array.date_array)[0]+(y>1?"s":"");
        }else if((diffDays/30.4368)>1){

            // This branch runs only for 31 to 365 days, because 30 days gives 0.98, which is not
            // above 1. Rounding therefore yields 1 to 12.
            float month1=(float) (diffDays / 30.4368);
            Month=String.valueOf(Math.round(month1))+" "+con.getString(R.string.month);
        }else if(diffDays>0){

            if(diffDays>1) {
                days = String.valueOf(diffDays )+" "+con.getString(R.string.days);
            }else{
                days = String.valueOf(diffDays)+" "+con.getString(R.string.day_long);
            }
            if (((diffHours)%24)>0){
                h=String.valueOf((diffHours)%24)+" "+con.getString(R.string.hour_plural);
            }
        }else if(((diffHours)%24)>0){
            // Reached only when diffDays is 0, so diffHours%24 equals diffHours here.
            h=String.valueOf((diffHours)%24)+" "+con.getString(R.string.hour_plural);
        }else if(((diffMinutes)%60)>0){
            if((diffMinutes)%60>1) {
                m = String.valueOf((diffMinutes) % 60) + " " + con.getString(R.string.min_plural);
            }else{
                m = String.valueOf((diffMinutes) % 60) + " " + con.getString(R.string.min_long);
            }

        }else if(((diffSeconds)%3600)>0){
            // Reached only when less than a minute has passed, so diffSeconds%3600 is simply the
            // count of seconds.
            if((diffSeconds)%3600>1) {
                s = String.valueOf((diffSeconds) % 3600) + " " + con.getString(R.string.sec_plural);
            }else{
                s = String.valueOf((diffSeconds) % 3600) + " "+con.getString(R.string.sec);
            }
        }else{
            // Reached when diff is under one second, including zero and a sentDate after
            // currentDate, and each of these is reported as 1 second.
            s="1 "+con.getString(R.string.sec);
        }



        System.out.println("Current Date "+currentDate);
        System.out.println("sentDate Date "+sentDate);
        System.out.println("In milliseconds: " + diff + " milliseconds.");
        System.out.println("In seconds: " + diffSeconds + " seconds.");
        System.out.println("In minutes: " + diffMinutes + " minutes.");
        System.out.println("In hours: " + diffHours + " hours.");
        System.out.println("In days: " + diffDays + " days.");

        Log.e("print Time", "Year = "+Year+" :Month = "+Month+" :Days = "+days+" :h = "+h+" :m = "+m+" :s = "+s);

        // Checking in this order returns the largest unit that was set. The days branch can also
        // set h, but days wins here.
        if (!Year.equalsIgnoreCase("")){
            messageBelowButton=Year;
        }else if (!Month.equalsIgnoreCase("")){
            messageBelowButton=Month;
        }else if (!days.equalsIgnoreCase("")){
            messageBelowButton=days;
        }else if (!h.equalsIgnoreCase("") && !m.equalsIgnoreCase("")){
            messageBelowButton=h;
        }else if (!h.equalsIgnoreCase("") && m.equalsIgnoreCase("")){
            messageBelowButton=h;
        }else if (!m.equalsIgnoreCase("") && !s.equalsIgnoreCase("")){
            messageBelowButton=m;
        }else if (!m.equalsIgnoreCase("") && s.equalsIgnoreCase("")){
            messageBelowButton=m;
        }else{
            messageBelowButton=s;
        }

        return messageBelowButton;
    }


    /**
     * Maps a zero-based index from 0 (Jan) to 11 (Dec). Any other value returns null.
     */
    public static String getMonth(int m){
        String months = null;
        if(m==0){
            months="Jan";
        }else  if(m==1){
            months="Feb";
        }else  if(m==2){
            months="Mar";
        }else  if(m==3){
            months="Apr";
        }else  if(m==4){
            months="May";
        }else  if(m==5){
            months="June";
        }else  if(m==6){
            months="July";
        }else  if(m==7){
            months="Aug";
        }else  if(m==8){
            months="Sep";
        }else  if(m==9){
            months="Oct";
        }else  if(m==10){
            months="Nov";
        }else  if(m==11){
            months="Dec";
        }
        return months;
    }
}
