/*
 * Empty marker interface; implementing it adds no methods to a type.
 */
package cz.jalmetix.tea.pos.reports.xslt;

public interface ReportInput {
}
