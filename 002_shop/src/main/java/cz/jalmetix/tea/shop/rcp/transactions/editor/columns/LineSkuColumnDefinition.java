/*
 * Supplies the supplier-code column. An edit writes the code onto the line and also onto the
 * linked product. The product is loaded, changed and merged between the Shop's beginTransaction
 * and endTransaction calls, so the product's supplier id follows the code typed on the line.
 */
package cz.jalmetix.tea.shop.rcp.transactions.editor.columns;

import cz.jalmetix.tea.model.BusinessTransactionLine;
import cz.jalmetix.tea.model.Product;
import cz.jalmetix.tea.shop.Shop;
import cz.jalmetix.tea.shop.rcp.common.table.TableColumnDefinition;
import cz.jalmetix.tea.shop.rcp.common.table.TextEditingSupport;

import org.eclipse.jface.viewers.ColumnPixelData;
import org.eclipse.jface.viewers.ColumnViewer;
import org.eclipse.jface.viewers.EditingSupport;
import org.eclipse.swt.SWT;

public class LineSkuColumnDefinition
        extends
        TableColumnDefinition<BusinessTransactionLine, BusinessTransactionLineColumn> {

    public LineSkuColumnDefinition() {
        super(BusinessTransactionLineColumn.LINE_SKU, "\uD83D\uDDCE Kód", SWT.LEFT, new ColumnPixelData(65));
    }

    @Override
    public String getLabelValue(BusinessTransactionLine bl) {
        return bl.getLineSku();
    }

    @Override
    public String getTooltip() {
        return "Kód dodavatele na řádku dokumentu";
    }

    @Override
    public EditingSupport createEditingSupport(ColumnViewer columnViewer) {
        return new TextEditingSupport<BusinessTransactionLine>(columnViewer, true) {

            @Override
            protected String getValueTyped(BusinessTransactionLine bl) {
                return bl.getLineSku();
            }

            @Override
            protected void setValueTyped(BusinessTransactionLine bl, String value) {
                // The line gets the new code before the product step runs.
                bl.setLineSku(value);
                Shop shop = Shop.getInstance();
                shop.beginTransaction();
                // The product is loaded again by id from Shop rather than changed through the
                // line's own reference; a line with no product throws NullPointerException here.
                Product p = shop.getProductById(bl.getProduct().getId());
                p.setSupplierId(value);
                // The merge runs between beginTransaction and endTransaction, after the supplier
                // id has been set on the loaded product.
                shop.mergeProduct(p);
                shop.endTransaction();
            }
        };
    }
}
