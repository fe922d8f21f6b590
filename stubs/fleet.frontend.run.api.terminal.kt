// Stand-in for the host editor's API.
package fleet.frontend.run.api.terminal

import fleet.kernel.plugins.ContributionScope

data class TerminalLink(val range: IntRange, val path: String, val line: Int, val column: Int?)

fun ContributionScope.terminalMarkupProcessor(processor: (String) -> List<TerminalLink>) = record("terminalMarkupProcessor", null, processor)
