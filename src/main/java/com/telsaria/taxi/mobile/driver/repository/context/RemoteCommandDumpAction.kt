/*
 * Appends a text dump of the table named by a remote command to a caller-supplied builder: a
 * header of column names, a dashed rule, then one line per row.
 */
package com.telsaria.taxi.mobile.driver.repository.context

import com.telsaria.taxi.mobile.driver.db.data.instruction.server.NewRemoteCommand

class RemoteCommandDumpAction(
    private val command: NewRemoteCommand.RemoteCommand,
    private val context: InstructionProcessingContext,
    private val builder: StringBuilder
) {

    operator fun invoke() {
        // The name is wrapped in double quotes with inner quotes doubled, so a"b becomes "a""b"
        // and is read as one identifier.
        val selectStatement = "select * from " + quoteIdentifier(command.details)
        context.database.openHelper.readableDatabase.query(selectStatement)
            .use { cursor ->
                with(cursor) {
                    columnNames.forEach {
                        builder.append("   ")
                        builder.append(it)
                        builder.append("   |")
                    }
                    builder.append("\n")
                    // The rule's length follows the whole builder, including any earlier content,
                    // plus one: an empty builder with columns id and name reaches 21 characters
                    // here, giving 22 dashes.
                    for (c in builder.length downTo 0) builder.append("-")
                    builder.append("\n")
                    while (moveToNext()) {
                        for (i in 0 until columnCount) {
                            builder.append("   ")
                            builder.append(getString(i))
                            builder.append("   ")
                        }
                        builder.append("\n");
                    }
                }
            }
    }

    private fun quoteIdentifier(name: String?): String {
        return "\"" + name.orEmpty().replace("\"", "\"\"") + "\""
    }
}
