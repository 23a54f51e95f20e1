/*
 * A Room entity for one row of the job history table, with columns converted through
 * JobHistoryConverter, that also derives display values from its fields. The pickup caption comes
 * from a delegate taken from the delegate injector when the item is built. Supplying a subclass of
 * JobHistoryListItemDelegate therefore changes the caption, while the default gives the raw pickup
 * address.
 */
package com.telsaria.taxi.mobile.driver.db.data

import androidx.room.Entity
import androidx.room.Ignore
import androidx.room.PrimaryKey
import androidx.room.TypeConverters
import com.telsaria.taxi.mobile.driver.core.injector.getDelegateInjector
import com.telsaria.taxi.mobile.driver.db.converter.JobHistoryConverter
import com.telsaria.taxi.mobile.driver.db.data.base.UuidEntity
import com.telsaria.taxi.mobile.driver.db.data.enums.JobStatus
import com.telsaria.taxi.mobile.driver.db.data.ext.ExtJobHistoryListItem
import com.telsaria.taxi.mobile.driver.network.json.JsonExclude
import java.util.Date
import java.util.UUID

/**
 * One row of the job history list as the server pages it; driverId is set locally before the row
 * is stored.
 */
@Entity(tableName = JobHistoryListItem.TABLE_NAME)
@TypeConverters(JobHistoryConverter::class)
class JobHistoryListItem(
    @PrimaryKey
    override var id: UUID,
    @JsonExclude
    var driverId: UUID?,
    val number: String,
    val date: Date,
    val status: JobStatus,
    val service: String?,
    @PersonalData val account: Account?,
    @PersonalData val pickupAddress: String?,
    val formattedPrice: String?,
    val paymentTypes: List<String>?,
    val waitAndReturn: Boolean,
    val ext: ExtJobHistoryListItem?
) : UuidEntity() {

    /**
     * Ignored by Room and transient for serialization, so the delegate is neither stored nor
     * serialized; each instance looks it up again when it is created.
     */
    @Ignore
    @Transient
    private val behaviorDelegate = getDelegateInjector().jobHistoryListItemDelegate

    /**
     * Null when there is no account.
     */
    val accountName: String?
        get() = account?.name

    val pickupCaption: CharSequence
        get() = behaviorDelegate.getPickupCaption(this)

    open class JobHistoryListItemDelegate {
        // A null pickup address gives an empty caption, never null.
        open fun getPickupCaption(item: JobHistoryListItem): CharSequence = item.pickupAddress.orEmpty()
    }

    companion object {
        const val TABLE_NAME = "JOB_HISTORY"
    }
}
