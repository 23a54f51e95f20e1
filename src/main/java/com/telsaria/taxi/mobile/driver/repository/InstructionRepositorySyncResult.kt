package com.telsaria.taxi.mobile.driver.repository

import com.telsaria.taxi.mobile.driver.core.ui.ScreenState
import com.telsaria.taxi.mobile.driver.db.data.instruction.server.NewBookingMessage
import com.telsaria.taxi.mobile.driver.db.data.instruction.server.NewControllerMessage
import com.telsaria.taxi.mobile.driver.network.pojo.instruction.LoadInstructionListResponse
import java.util.UUID

/**
 * Applies a successful sync response for one driver, then sets hasNewInstructions from whether the
 * response held any instructions; the same success state is always returned.
 */
internal suspend fun InstructionRepository.processSyncResult(
    okResult: ScreenState.Success<LoadInstructionListResponse>,
    driverId: UUID
): ScreenState {
    // An empty list skips creating the processing context entirely, so nothing needs finishing.
    if (okResult.data.instructions.isEmpty()) {
        // сбрасываем признак наличия новых инструкций
        hasNewInstructions.set(false)
        return okResult
    }

    val itemsWalker = createInstructionProcessingContext(api, database)

    // Обрабатываем все полученные инструкции
    for (originalInstruction in okResult.data.instructions) {
        // Every instruction is processed first, including controller and booking messages, which
        // are then excluded only from handle.
        itemsWalker.processInstruction(originalInstruction.data, driverId)

        // Сообщения от контроллера не передаются в handle.
        if (originalInstruction.data is NewControllerMessage) {
            continue
        }

        // Сообщения о новых заказах не передаются в handle.
        if (originalInstruction.data is NewBookingMessage) {
            continue
        }

        // Called in response order, once per instruction that is neither kind of message.
        with(itemsWalker) { originalInstruction.handle() }
    }

    // закрываем обработчик
    itemsWalker.finishInstructionProcessing()

    // устанавливаем признак, что доступны новые инструкции
    hasNewInstructions.set(true)

    return okResult
}
