/*
 * Builds the lists behind day, month and year choices and converts between month names, month
 * numbers, Buddhist Era and Christian Era years. Month names come from the R.array.month resource,
 * so a month's number is its position in that array plus one. convertToBirthDatePattern and
 * getNumberOfDaysInMonth both depend on the name matching an entry exactly. Year strings are
 * shifted by 543 between the two eras, and getNumberOfDaysInMonth expects its year in the Buddhist
 * Era.
 */
package com.jalvodex.journey.utils

import android.content.Context
import com.jalvodex.journey.R
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale

/**
 * DateTimeUtil for date (day / month / year)
 * */
object DateTimeUtils {

    /**
     * Copies the titleName string array into a new mutable list, in resource order.
     */
    fun getTitleName(context: Context): List<String> {
        val list: MutableList<String> = ArrayList()
        val titleNameArray = context.resources.getStringArray(R.array.titleName)
        list.addAll(titleNameArray)
        return list
    }

    /**
     * Always 31 entries, "1" to "31", whatever the month; getNumberOfDaysInMonth gives the real
     * limit.
     */
    fun getDay(): List<String> {
        val list: MutableList<String> = ArrayList()
        for (i in 1..31) {
            list.add(i.toString())
        }
        return list
    }

    fun getMonth(context: Context): List<String> {
        val list: MutableList<String> = ArrayList()
        val monthArray = context.resources.getStringArray(R.array.month)

        list.addAll(monthArray)
        return list
    }

    /**
     * Adds 543 to the year the formatter prints for now, then lists the years from seven to 120
     * years back, newest first. If the printed year is 2024, the era year is 2567 and the list
     * runs from "2560" down to "2447", which is 114 entries.
     */
    fun getBuddhistYear(): List<String> {
        val dateFormat = SimpleDateFormat("yyyy", Locale("th"))
        val stringDate = dateFormat.format(Calendar.getInstance().time)
        val currentYear = Integer.parseInt(stringDate) + 543
        val list: MutableList<String> = ArrayList()

        var oldYear = currentYear - 120

        if (oldYear <= currentYear - 7) {
            val endRange = (currentYear - 7 downTo oldYear)
            for (i in endRange) {
                list.add(i.toString())
            }
        }

        return list
    }

    /**
     * Same range as getBuddhistYear without the 543 shift: when the year is 2024 the list runs
     * from "2017" down to "1904".
     */
    fun getChristianYear(): List<String> {
        val dateFormat = SimpleDateFormat("yyyy", Locale("en"))
        val stringDate = dateFormat.format(Calendar.getInstance().time)
        val currentYear = Integer.parseInt(stringDate)
        val list: MutableList<String> = ArrayList()

        var oldYear = currentYear - 120

        if (oldYear <= currentYear - 7) {
            val endRange = (currentYear - 7 downTo oldYear)
            for (i in endRange) {
                list.add(i.toString())
            }
        }

        return list
    }

    private fun convertToBuddhistYear(year: String): String {
        var yearInt = Integer.parseInt(year)
        yearInt += 543
        return yearInt.toString()
    }

    private fun convertToChristianYear(year: String): String {
        var yearInt = Integer.parseInt(year)
        yearInt -= 543
        return yearInt.toString()
    }

    /**
     * Outside Thai the input is taken as a Christian Era year, so with a non-Thai default language
     * "2024" becomes "2567"; with Thai the string is returned as it came.
     */
    fun convertToBuddhistYearFromLanguage(year: String): String {
        if (Locale.getDefault().language != "th") {
            return convertToBuddhistYear(year)
        }
        return year
    }

    /**
     * Reverses convertToBuddhistYearFromLanguage: outside Thai "2567" becomes "2024". Non-numeric
     * input throws NumberFormatException from the private converters.
     */
    fun convertYearFromLanguage(buddhistYear: String): String {
        if (Locale.getDefault().language != "th") {
            return convertToChristianYear(buddhistYear)
        }
        return buddhistYear
    }

    /**
     * indexOf gives -1 for a name not in the array, so an unknown name yields 0 rather than
     * failing.
     */
    private fun convertMonthNameToMonthNumber(context: Context, monthName: String): Int {
        val monthArray = context.resources.getStringArray(R.array.month)
        return monthArray.indexOf(monthName) + 1
    }

    /**
     * monthNumber is one-based, so "1" reads index 0. A value outside 1 to the array size throws
     * an index exception, and a non-number throws NumberFormatException.
     */
    fun convertMonthNumberToMonthName(context: Context, monthNumber: String): String {
        val monthArray = context.resources.getStringArray(R.array.month)
        return monthArray[monthNumber.toInt() - 1]
    }

    /**
     * Day and year pass through unchanged and the month is not zero-padded, so day "5", the third
     * name in the array and year "2567" give "5/3/2567".
     */
    fun convertToBirthDatePattern(context: Context, day: String, month: String, year: String): String {
        return day + "/" + convertMonthNameToMonthNumber(context, month) + "/" + year
    }

    /**
     * Converts the Buddhist year back by subtracting 543 and the month to Calendar's zero-based
     * index. The second name in the array with "2567" sets February 2024 and returns 29.
     */
    fun getNumberOfDaysInMonth(context: Context, month: String, year: String): Int {
        val myCalendar = Calendar.getInstance()
        // From the first of the month, so today's day of month cannot roll it into the next.
        myCalendar.set(Calendar.DAY_OF_MONTH, 1)
        myCalendar.set(Calendar.YEAR, Integer.parseInt(year) - 543)
        myCalendar.set(Calendar.MONTH, (convertMonthNameToMonthNumber(context, month) - 1))
        return myCalendar.getActualMaximum(Calendar.DAY_OF_MONTH)
    }
}
