/*
 * Parcelable account model identified by a UUID through UuidEntity, with name and number marked as
 * personal data. The optional Settings carry two flags plus lists of the available accounts and
 * LineJobService entries. Each nested AvailableAccount is itself a UUID entity and refers to its
 * services only by UUID, not by LineJobService objects.
 */
package com.telsaria.taxi.mobile.driver.db.data

import android.os.Parcelable
import com.telsaria.taxi.mobile.driver.db.data.base.UuidEntity
import com.telsaria.taxi.mobile.driver.network.json.JsonExclude
import java.util.UUID
import kotlinx.parcelize.Parcelize

@Parcelize
open class Account(
    override var id: UUID,
    @PersonalData val name: String? = null,
    @PersonalData val number: String? = null,
    @JsonExclude val settings: Settings? = null
) : UuidEntity(), Parcelable {

    @Parcelize
    open class Settings(
        val allowChange: Boolean,
        val voucherRequired: Boolean,
        val availableAccounts: List<AvailableAccount>,
        val availableServices: List<LineJobService>
    ) : Parcelable {

        @Parcelize
        open class AvailableAccount(
            override var id: UUID,
            val name: String,
            val availableServices: List<UUID>
        ) : UuidEntity(), Parcelable

    }

}
