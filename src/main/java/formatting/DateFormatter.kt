package formatting

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import localization.StringResources

/** Dates of the account screens; the API's timestamps are in seconds. */
object DateFormatter {
    /** "dd.MM.yyyy", or a dash for no date (0 or less). */
    fun formatDate(epochSeconds: Long): String =
        if (epochSeconds <= 0L) "—" else SimpleDateFormat("dd.MM.yyyy", Locale.US).format(Date(epochSeconds * 1000L))

    fun format(epochSeconds: Long): String = formatDate(epochSeconds)

    fun formatDaysLeft(days: Int): String = StringResources.localize("%s дн.", days)
}
