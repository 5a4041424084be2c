/*
 * Writes an HTML report of one product synchronization run into the report directory and returns
 * the new file. createReport first writes summary counts and the unmappable online products from
 * the linker result. split then groups the items by their exact class and sorts each group, and
 * each non-empty group of the four known classes becomes a collapsible table. The header, the
 * summary label and the open state of each table come from the group's first item, so all items in
 * a group are expected to share one field list. The stylesheet is read from a classpath resource
 * beside this class and written inline into the head.
 */
package cz.jalmetix.tea.prestashop.synchronizer;

import cz.jalmetix.tea.pos.reports.xslt.ReportProcessor;
import cz.jalmetix.tea.prestashop.synchronizer.updateitems.AbstractCreationItem;
import cz.jalmetix.tea.prestashop.synchronizer.updateitems.AbstractFieldsBasedSynchronizationItem;
import cz.jalmetix.tea.prestashop.synchronizer.updateitems.AbstractSynchronizationItem;
import cz.jalmetix.tea.prestashop.synchronizer.updateitems.AbstractUpdateItem;
import cz.jalmetix.tea.prestashop.synchronizer.updateitems.LocalProductUpdateItem;
import cz.jalmetix.tea.prestashop.synchronizer.updateitems.OnlineProductCreationItem;
import cz.jalmetix.tea.prestashop.synchronizer.updateitems.OnlineProductUpdateItem;
import cz.jalmetix.tea.prestashop.synchronizer.updateitems.StockAvailableUpdateItem;
import cz.jalmetix.tea.shop.DateHelper;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class SynchronizationHtmlReportCreator {

	/**
	 * Messages logged by getStyle go under the AbstractUpdateItem log category, not under this
	 * class.
	 */
	protected static final Log logger = LogFactory.getLog(AbstractUpdateItem.class);
	
	/**
	 * The file name carries the time only to the minute, so a second report in the same minute
	 * gets the same name, and FileOutputStream overwrites that file.
	 */
	public static File createReport(final ProductsLinkerResult productsLinkerResult, final List<AbstractSynchronizationItem> updateItems) throws Exception {
		final File directory = ReportProcessor.getReportDirectory();
		final File file = new File(directory, "synchronizationReport_" + DateHelper.formatDateTimeWithMinutesForFilename(new Date()) + ".html");

		final FileOutputStream fos = new FileOutputStream(file);
		final OutputStreamWriter osw = new OutputStreamWriter(fos, Charset.forName("UTF-8"));
		final BufferedWriter writer = new BufferedWriter(osw);

		// Write html head
		writer.write("<?xml version=\"1.0\" encoding=\"UTF-8\"?>");
		writer.write("<html>");
		writer.write("<head><meta http-equiv=\"Content-Type\" content=\"text/html; charset=utf-8\">");
		writer.write("<style>");
		writer.write(getStyle());
		writer.write("</style>");
		writer.write("</head>");

		// Write html body
		writer.write("<body>");

		// nadpis, zak. udaje
		writer.write("<h1>Základní údaje</h1>");

		writer.write("Produktů v Pokladně: " + productsLinkerResult.getProductsCount() + "</br>");
		writer.write("Produktů v Prestashopu: " + productsLinkerResult.getOnlineProductsCount() + "</br>");
		// The share is truncated to an int: 37 mapped of 120 online gives 30.83, written as 30.
		// With zero online products the double division gives NaN (cast to 0) or Infinity (cast to
		// Integer.MAX_VALUE).
		writer.write("Mapovatelných z Pokladny na web: " + productsLinkerResult.mapped.size() + " (" + (int)(productsLinkerResult.mapped.size() / (double)productsLinkerResult.getOnlineProductsCount() * 100) + "% webových produktů)</br>");
		writer.write("Produktů v Prestashopu aktivních: " + productsLinkerResult.getActiveOnlineProductsCount() + "</br>");
		writer.write("Produktů v Prestashopu aktivních a objednatelných: " + productsLinkerResult.getActiveAndAvailableProductsCount() + "</br>");
		
		writer.write("</br>"); // vizual
		
		// solitary produkty, pokud exist.
		
		if (productsLinkerResult.solitaryOnlineProducts.size() > 0){
			// The section starts expanded and shows one red row per product, holding only its
			// escaped reason text.
			writer.write("<details open>");
			writer.write("<summary>Nemapovatelné produkty (" + productsLinkerResult.solitaryOnlineProducts.size() + ")</summary>");
			writer.write("<table border='1'>");
			for (AbstractSolitaryProduct solitaryProduct : productsLinkerResult.solitaryOnlineProducts){
				writer.write("<tr style='color: red;'>");
				writer.write("<td>");
				writer.write(escapeHtml(solitaryProduct.reason));
				writer.write("</td>");
				writer.write("</tr>");
			}
			writer.write("</table>");
			writer.write("</details>");
			
		}
		
		// Items whose class is none of the four rendered classes end up in the others list and are
		// not written to the report.
		final SynchronizationHtmlReportCreator.UpdateItemsSplitted splitted = split(updateItems);
		
		if (splitted.localProductUpdateItems.size() > 0){
			createTableForUpdateOrCreationItems(writer, splitted.localProductUpdateItems);
		}

		if (splitted.onlineProductCreationItems.size() > 0){
			createTableForUpdateOrCreationItems(writer, splitted.onlineProductCreationItems);
		}
		
		if (splitted.onlineProductUpdateItems.size() > 0){
			createTableForUpdateOrCreationItems(writer, splitted.onlineProductUpdateItems);
		}
		
		if (splitted.stockAvailableUpdateItems.size() > 0){
			createTableForUpdateOrCreationItems(writer, splitted.stockAvailableUpdateItems);
		}
		
		// The rest will be ignored...
		
		writer.write("</body>");
		writer.write("</html>");
		// Closing the BufferedWriter flushes it and closes the OutputStreamWriter and
		// FileOutputStream beneath it.
		writer.close();
		
		return file;
	}
	
	/**
	 * Only the first item decides whether the section starts expanded. If item 1 has no errors and
	 * item 5 has two, the section stays collapsed.
	 */
	private static void createTableForUpdateOrCreationItems(final BufferedWriter writer, final List<? extends AbstractFieldsBasedSynchronizationItem<?>> updateItems) throws IOException {
		if (updateItems.size() == 0){return;}
		
		writer.write("<details");
		
		// Rozbalit, pokud tam jsou nejake chyby
		if (updateItems.get(0).getErrors().size() > 0) {
			writer.write(" open");
		}
		
		writer.write(">");
		
		writer.write("<summary>" + updateItems.get(0).getMetadata().getItemName() + " (" + updateItems.size() + ")</summary>");
		writer.write("<table border='1'>");
		
		// Column titles
		createHeaderRow(writer, updateItems.get(0));
		
		// All rows
		for (AbstractFieldsBasedSynchronizationItem<?> item : updateItems) {
			if (item.getResult() == AbstractSynchronizationItem.Result.ERROR) {
				writer.write("<tr>");
			} else {
				writer.write("<tr>");
			}
			writer.write("<td>" + escapeHtml(item.getEntityCustomId()) + "</td>");
			writer.write("<td>" + escapeHtml(item.getEntityName()) + "</td>");
			
			// The cast follows the metadata type, so the item's metadata must agree with its
			// class. Any other type throws and aborts the report, leaving a partly written file.
			if (item.getMetadata().getSynchronizationType() == AbstractSynchronizationItem.SynchronizationType.CREATE) {
				createCreateItemCells(writer, (AbstractCreationItem<?>) item);
			} else if (item.getMetadata().getSynchronizationType() == AbstractSynchronizationItem.SynchronizationType.UPDATE) {
				createUpdateItemCells(writer, (AbstractUpdateItem<?>) item);
			}else{
				throw new RuntimeException("Type [" + item.getSynchronizableFields() + "] not implemented");
			}
			
			// The result cell turns red whenever the item has errors, and its tooltip shows the
			// execution time in milliseconds.
			writer.write("<td");
			if (item.getErrors().size() > 0) {
				writer.write(" style='color: red;'");
			}
			writer.write(">");
			
			writer.write("<div class='tooltip'>");
			writer.write("<span class='tooltiptext tooltip_left'>" + item.getExecutionTimeMs() + "ms</span>");
			writer.write(item.getResult().toString());
			
			writer.write("</td>");
			createErrorsCell(writer, item);
			writer.write("</tr>");
		}
		
		writer.write("</table>");		
		writer.write("</details>");
	}
	
	/**
	 * Cells are coloured per field. Green means the field was scheduled for synchronization and
	 * persisted. Red means it was scheduled but not persisted. Fields not scheduled get no colour.
	 * The old value is always shown, and the new value only when areSame says they differ. For
	 * example, old 120 and new 135 show both values, while 120 and 120 show one.
	 */
	private static void createUpdateItemCells(final BufferedWriter writer, final AbstractUpdateItem<?> updateItem) throws IOException{	
		
		for (AbstractFieldsBasedSynchronizationItem.LocalizedField field : updateItem.getSynchronizableFields()) {
			if (!field.showInReport()){continue;}
			final boolean fieldShouldBeUpdated = updateItem.getFieldsToSynchronize().contains(field.getFieldName());
			final boolean fieldNotPersisted = !updateItem.getPersistedFields().contains(field.getFieldName());
			
			writer.write("<td");
			if (fieldShouldBeUpdated && !fieldNotPersisted){
				writer.write(" style='background-color: #d8ffdc;'"); // Zelena
			}else if (fieldShouldBeUpdated && fieldNotPersisted){
				writer.write(" style='background-color: #ff8d87;'"); // Cervena
			}			
			writer.write(">");
			
			final Object oldValue = updateItem.getOriginalEntityClassFieldValue(field.getFieldName());
			final Object newValue = updateItem.getUpdatedEntityClassFieldValue(field.getFieldName());
			
			writer.write("<div class='tooltip'>");
			writer.write("<span class='tooltiptext tooltip_left'>Stará&nbsp;hodnota</span>");
			writer.write(oldValue == null ? "[NULL]" : escapeHtml(oldValue.toString()));
			writer.write("</div>");
			
			if (!areSame(oldValue, newValue)){
				writer.write("</br>");
				writer.write("<div class='tooltip'>");
				writer.write("<span class='tooltiptext tooltip_left'>Nová&nbsp;hodnota</span>");
				writer.write(newValue == null ? "[NULL]" : escapeHtml(newValue.toString()));
				writer.write("</div>");
			}
			
			writer.write("</td>");
		}
	}
	
	/**
	 * Null-safe equality. The same reference or two nulls give true, and a null first argument
	 * against a non-null second gives false. Otherwise o1.equals(o2) decides, which covers a null
	 * o2.
	 */
	public static boolean areSame(Object o1, Object o2) {
		if (o1 == o2) {return true;}
		if (o1 == null && o2 != null) {return false;}
		return o1.equals(o2);
	}
	
	/**
	 * A creation item has no original entity, so each reportable field gets one cell with only the
	 * new value. The cells follow the same field order as the header row.
	 */
	private static void createCreateItemCells(final BufferedWriter writer, final AbstractCreationItem<?> creationItem) throws IOException{		
		for (AbstractFieldsBasedSynchronizationItem.LocalizedField field : creationItem.getSynchronizableFields()) {
			if (!field.showInReport()){continue;}
			
			final Object newValue = creationItem.getUpdatedEntityClassFieldValue(field.getFieldName());
			
			writer.write("<td>");
			writer.write(newValue == null ? "[NULL]" : escapeHtml(newValue.toString()));
			writer.write("</td>");
		}		
	}

	/**
	 * String.valueOf turns null into the text "null". The five HTML-special characters are
	 * replaced, so a<b & "c" becomes a&lt;b &amp; &quot;c&quot;.
	 */
	private static String escapeHtml(final Object value) {
		final String text = String.valueOf(value);
		final StringBuilder sb = new StringBuilder(text.length());
		for (int i = 0; i < text.length(); i++) {
			final char c = text.charAt(i);
			switch (c) {
				case '&': sb.append("&amp;"); break;
				case '<': sb.append("&lt;"); break;
				case '>': sb.append("&gt;"); break;
				case '"': sb.append("&quot;"); break;
				case '\'': sb.append("&#39;"); break;
				default: sb.append(c);
			}
		}
		return sb.toString();
	}
	
	/**
	 * Each error message goes on its own line. When an exception is attached, its full escaped
	 * stack trace sits in a tooltip behind a "(Detail)" label.
	 */
	private static void createErrorsCell(final BufferedWriter writer, final AbstractSynchronizationItem updateItem) throws IOException {
		writer.write("<td");
		if (updateItem.getErrors().size() > 0) {
			writer.write(" style='color: red;'");
		}
		writer.write(">");
		for (AbstractSynchronizationItem.Error error : updateItem.getErrors()) {
			writer.write(escapeHtml(error.message));
			
			if (error.exception != null){
				writer.write("</br>");
				writer.write("<div class='tooltip'>");
				writer.write("<span class='tooltiptext tooltip_right'>" + escapeHtml(getStacktraceAsString(error.exception)) + "</span>");
				writer.write("(Detail)");
				writer.write("</div>");
			}
			
			writer.write("</br>");
		}
		writer.write("</td>");
	}
	
	/**
	 * printStackTrace writes the whole trace, including causes, into the in-memory StringWriter.
	 */
	private static String getStacktraceAsString(final Throwable exception){
		final StringWriter sw = new StringWriter();
        final PrintWriter pw = new PrintWriter(sw);
        exception.printStackTrace(pw);
        return sw.toString();
	}

	/**
	 * The column order here must match the cells written per row: code, description, each field
	 * marked showInReport in getSynchronizableFields order, then result and errors.
	 */
	private static void createHeaderRow(final BufferedWriter writer, final AbstractFieldsBasedSynchronizationItem<?> item) throws IOException {
		writer.write("<tr>");
		writer.write("<th>Kód</th><th>Popis</th>");
		for (AbstractFieldsBasedSynchronizationItem.LocalizedField field : item.getSynchronizableFields()) {
			if (field.showInReport()) {
				writer.write("<th>" + field.getLocalizedName() + "</th>");
			}
		}
		writer.write("<th>Výsledek</th>");
		writer.write("<th>Chyba</th>");
		writer.write("</tr>");
	}
	
	
	/**
	 * The check compares exact classes with getClass, so a subclass of one of the four types falls
	 * into others.
	 */
	private static SynchronizationHtmlReportCreator.UpdateItemsSplitted split(final List<AbstractSynchronizationItem> items){
		final SynchronizationHtmlReportCreator.UpdateItemsSplitted splitted = new SynchronizationHtmlReportCreator.UpdateItemsSplitted();
		
		for(final AbstractSynchronizationItem item : items){
			if (item.getClass() == LocalProductUpdateItem.class){
				splitted.localProductUpdateItems.add((LocalProductUpdateItem)item);
			}else if (item.getClass() == OnlineProductCreationItem.class){
				splitted.onlineProductCreationItems.add((OnlineProductCreationItem)item);
			}else if (item.getClass() == OnlineProductUpdateItem.class){
				splitted.onlineProductUpdateItems.add((OnlineProductUpdateItem)item);
			}else if (item.getClass() == StockAvailableUpdateItem.class){
				splitted.stockAvailableUpdateItems.add((StockAvailableUpdateItem)item);
			}else{
				splitted.others.add(item);
			}
		}
		
		// Each group is ordered by the items' own compareTo.
		splitted.sort();
		return splitted;
	}
	
	/**
	 * A holder of package-private lists that split fills in one pass and createReport reads
	 * directly.
	 */
	public static class UpdateItemsSplitted{
		List<LocalProductUpdateItem> localProductUpdateItems = new ArrayList<>();
		List<OnlineProductCreationItem> onlineProductCreationItems = new ArrayList<>();
		List<OnlineProductUpdateItem> onlineProductUpdateItems = new ArrayList<>();
		List<StockAvailableUpdateItem> stockAvailableUpdateItems = new ArrayList<>();
		List<AbstractSynchronizationItem> others = new ArrayList<>();
		
		public void sort(){
			Collections.sort(localProductUpdateItems);
			Collections.sort(onlineProductCreationItems);
			Collections.sort(onlineProductUpdateItems);
			Collections.sort(stockAvailableUpdateItems);
			Collections.sort(others);
		}
	}

	/**
	 * Reads style.css from this class's package using the platform default charset. The lines are
	 * joined without separators. A missing resource gives a null stream, and the InputStreamReader
	 * constructor then throws NullPointerException. A read error is logged and whatever was read
	 * so far is returned.
	 */
	public static String getStyle(){
		final InputStream inputStream = SynchronizationHtmlReportCreator.class.getResourceAsStream("style.css");
		final BufferedReader reader = new BufferedReader(new InputStreamReader(inputStream));
		final StringBuilder out = new StringBuilder();
		String line = "";
		try {
			while ((line = reader.readLine()) != null) {
				out.append(line);
			}
		} catch (IOException e) {
			logger.error(e.getMessage(), e);
		}finally{
			try {
				inputStream.close();
			} catch (IOException e) {
				logger.error(e.getMessage(), e);
			}
		}
		
		return out.toString();
	}
}
