/*
 * Lists saved credit cards, outlines the selected one and, when a CVC is required, shows a CVC
 * field only on that card. setCards() replaces the list, the CVC flag and the selection together
 * and rebinds every row. Each holder's text watcher writes the typed CVC and its validity into
 * adapter-level fields, so all rows share one CVC value that validate() and getCvc() read. Row
 * clicks report the card id through onClick, and the remove button passes the card to onDelete;
 * the selection only changes through a new setCards() call.
 */
package com.telsaria.taxi.mobile.driver.ui.payments.adapter

import android.text.Editable
import android.text.InputFilter
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatEditText
import androidx.core.view.isVisible
import androidx.recyclerview.widget.RecyclerView
import com.telsaria.taxi.mobile.driver.R
import com.telsaria.taxi.mobile.driver.core.utils.CreditCardUtils
import com.telsaria.taxi.mobile.driver.core.utils.isTrue
import com.telsaria.taxi.mobile.driver.core.utils.shake
import com.telsaria.taxi.mobile.driver.databinding.LayoutCardViewHolderBinding
import com.telsaria.taxi.mobile.driver.db.data.CreditCard
import com.telsaria.taxi.mobile.driver.db.data.enums.CreditCardNumberType
import java.util.UUID

class CreditCardAdapter(
    private val onClick: (UUID) -> Unit,
    private val onDelete: (CreditCard) -> Unit
) : RecyclerView.Adapter<CreditCardAdapter.CardViewHolder>() {

    private var cards: List<CreditCard> = emptyList()

    /**
     * Read both when binding a row and inside the text watchers, so it must be set before rows are
     * bound or cleared.
     */
    private var cvcRequired = false

    // Введённый CVC
    private var cvc: String? = null

    // Корректный ли формат CVC (длина)
    private var isCvcValid = false

    // Последний обработанный EditText с CVC
    private var lastCvcEditText: AppCompatEditText? = null

    // Id выбранной карты
    var selectedCardId: UUID? = null
        private set

    override fun getItemCount(): Int {
        return cards.size
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CardViewHolder {
        return CardViewHolder(LayoutCardViewHolderBinding.inflate(LayoutInflater.from(parent.context), parent, false))
    }

    fun getCvc(): String? {
        return cvc
    }

    fun setCards(cards: List<CreditCard>, cvcRequired: Boolean, selectedCardId: UUID?) {
        this.cards = cards
        this.cvcRequired = cvcRequired
        this.selectedCardId = selectedCardId
        // Runs after cvcRequired is updated, so the watcher handles the cleared text under the new
        // flag and stores the empty CVC as invalid.
        lastCvcEditText?.text?.clear()
        notifyDataSetChanged()
    }

    /**
     * Returns true when CVC is not required or no card is selected; otherwise it blocks until a
     * CVC of the right length has been entered for the selected card.
     */
    fun validate(): Boolean {
        // Если CVC обязателен и не валиден, трясём поле и ставим на него фокус
        if (cvcRequired && selectedCardId != null && !isCvcValid) {
            // isVisible is a nullable Boolean here; if no CVC has been typed yet, lastCvcEditText
            // is null, nothing shakes and validate still returns false.
            if (lastCvcEditText?.isVisible.isTrue) {
                lastCvcEditText?.shake()
                lastCvcEditText?.requestFocus()
            }
            return false
        }

        return true
    }

    override fun onBindViewHolder(holder: CardViewHolder, position: Int) {
        holder.setCard(cards[position])
        holder.itemView.setOnClickListener {
            // A card without an id produces no callback.
            cards[position].id?.let(onClick)
        }
    }

    inner class CardViewHolder(private val binding: LayoutCardViewHolderBinding)
        : RecyclerView.ViewHolder(binding.root) {

        /**
         * The card type of the row last bound to this holder; the watcher checks CVC length
         * against it.
         */
        private var type = CreditCardNumberType.DEFAULT

        init {
            binding.cvcEditText.addTextChangedListener(object : TextWatcher {
                override fun beforeTextChanged(text: CharSequence?, start: Int, count: Int, after: Int) = Unit

                override fun onTextChanged(text: CharSequence?, start: Int, before: Int, count: Int) = Unit

                override fun afterTextChanged(text: Editable?) {
                    if (cvcRequired) {
                        cvc = text?.toString()
                        // With a length of 3, "12" gives false and "123" gives true; a null text
                        // counts as length 0.
                        isCvcValid = (cvc?.length ?: 0) == type.securityNumberLength
                        lastCvcEditText = binding.cvcEditText
                    }
                }
            })
        }

        fun setCard(card: CreditCard) {
            val isSelected = card.id == selectedCardId
            val enterCvcVisible = isSelected && cvcRequired

            // Заполнение основной информации по карте
            binding.cardNumberTextView.text = card.number
            // An unknown type id falls back to DEFAULT, so the filter and icon below always have a
            // type.
            type = CreditCardNumberType.values().find { it.id == card.type } ?: CreditCardNumberType.DEFAULT
            // Caps input at the type's CVC length, so the length check above can only fail on a
            // too-short entry.
            binding.cvcEditText.filters = arrayOf<InputFilter>(InputFilter.LengthFilter(type.securityNumberLength))
            binding.cardTypeImageView.setImageResource(CreditCardUtils.getCreditCardNumberTypeResourceId(type))
            binding.outlineView.setBackgroundResource(if (isSelected) {
                R.drawable.shape__credit_card_form_selected_bg
            } else {
                R.drawable.shape__credit_card_form_bg
            })

            // Отображение полей для ввода CVC
            binding.enterCvcTextView.visibility = if (enterCvcVisible) View.VISIBLE else View.GONE
            binding.cvcEditText.visibility = if (enterCvcVisible) View.VISIBLE else View.GONE
            if (enterCvcVisible) {
                // Puts the cursor in the selected card's CVC field as soon as it appears.
                binding.cvcEditText.requestFocus()
            }

            // Обработка нажатия на кнопку удаления
            binding.removeButton.setOnClickListener {
                // Cards without an id cannot be deleted from this list.
                if (card.id != null) {
                    onDelete(card)
                }
            }
        }
    }
}
