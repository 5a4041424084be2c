/*
 * Keeps a table viewer's element array in step with the lines of one BusinessTransaction, and
 * performs the line edits requested by the editor's actions. Each mutator changes the transaction
 * first, then copies tx.getLines() into elements, then notifies listeners, so a viewer reacting to
 * the event reads the current lines. Lines built from a product are priced from its last known
 * cost, may take its single stored unit conversion, and carry zero VAT for a seller that is not a
 * VAT payer.
 */
package cz.jalmetix.tea.shop.rcp.transactions.editor;

import cz.jalmetix.tea.PriceHelper;
import cz.jalmetix.tea.model.BusinessTransaction;
import cz.jalmetix.tea.model.BusinessTransactionLine;
import cz.jalmetix.tea.model.Product;
import cz.jalmetix.tea.shop.ProductCostService;
import cz.jalmetix.tea.shop.rcp.common.table.AbstractContentProvider;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import java.util.Optional;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.viewers.Viewer;
import org.eclipse.swt.widgets.Display;

public class BusinessTransactionLinesTableContentProvider extends AbstractContentProvider<BusinessTransactionLine> {

	private static final Log logger = LogFactory.getLog(BusinessTransactionLinesTableContentProvider.class);

	/**
	 * Set once in the constructor; inputChanged rebuilds from this transaction, not from the
	 * viewer's input.
	 */
	private BusinessTransaction tx;
	
	private ProductCostService productBuyPriceSerivce = ProductCostService.getInstance();

    /** 
     * Constructor. 
     */
    public BusinessTransactionLinesTableContentProvider(BusinessTransaction tx) {
    	super();
    	this.tx = tx;
		List<BusinessTransactionLine> lines = tx.getLines();
		this.elements = new BusinessTransactionLine[lines.size()];
		this.elements = lines.toArray(elements);
    }
    
    /**
	 * Adds product as new transaction line, recalculates content.
	 * 
	 * @param product
	 */
	public BusinessTransactionLine addProduct(Product product) {
		// vat rate
		int vatRateBp = (int) Math.round((product.getVatRate() * 10000));
		// cena s dph z delkove ceny
		Optional<BigDecimal> buyPriceExtVat = productBuyPriceSerivce.getLastCostExcVat(product.getId());
		// Both stay 0 when no last cost is known. Above, the rate is turned into basis points,
		// e.g. 0.21 × 10000 = 2100.
		int unitPriceIncludingVat = 0;
		int taxAmount = 0;
		if (buyPriceExtVat.isPresent()) {
			// The price including VAT is computed from the cost excluding VAT and the rate, then
			// rounded; the tax is that price minus the rounded cost, so rounded cost plus tax
			// always equals the price.
			unitPriceIncludingVat = PriceHelper.roundToWholeMinorUnits(PriceHelper.calculatePriceIncVatBps(buyPriceExtVat.get(), vatRateBp));
			taxAmount = unitPriceIncludingVat - PriceHelper.roundToWholeMinorUnits(buyPriceExtVat.get());
		}
		BusinessTransactionLine line = tx.addTransactionLine(product.getSupplierId(), product.getBarcode(), product.getName1(), 
				BigDecimal.ONE, product.getUnit(), unitPriceIncludingVat, taxAmount, (int) (product.getVatRate() * 10000), product);

		// konverze z produktu, pokud je nastavena tak se pouzije? a pokud je jedna, pokud je dotaz jestli se pouzije
		if (product.getProductUnitConversions().size() == 1) {
			// The user is asked only when the product has exactly one stored conversion; with none
			// or several, this step is skipped.
			BigDecimal baseUnitFactor = product.getProductUnitConversions().get(0).getBaseUnitFactor();
			if (MessageDialog.openQuestion(Display.getCurrent().getActiveShell(), "Pou\u017e\u00edt konverzi?", "Pou\u017e\u00edt ulo\u017een\u00fd konverzn\u00ed koeficient " + baseUnitFactor + "?")) {
				line.setLineToBaseFactor(baseUnitFactor);
				// Base quantity is the line quantity times the factor, kept to 3 decimals with
				// HALF_UP, e.g. 1 × 2.5 gives 2.500.
				line.setBaseQuantity(line.getLineQuantity().multiply(line.getLineToBaseFactor()).setScale(3, RoundingMode.HALF_UP));
			}
		}
		
		// neplatici
		if (! tx.getSellerVatPayer()) {
			// This overrides the rate and tax set above; the unit price stays as computed.
			line.setLineVatRateBps(0);
			line.setLineVatAmount(0);
		}

		// Recalculated only once the line is complete, so the new price and factor are included.
		tx.recalculatCostPerBaseUnitExcVat();
		List<BusinessTransactionLine> lines = tx.getLines();
		this.elements = new BusinessTransactionLine[lines.size()];
		this.elements = lines.toArray(elements);
		notifyListenersElementAdded(line);
		return line;
	}
    
    /**
	 * Adds transaction line, recalculates content.
	 * 
	 * @param line
	 */
	public void addTransactionLine(BusinessTransactionLine line) {
		Objects.nonNull(line);
		this.tx.addTransactionLine(line);	
		List<BusinessTransactionLine> lines = tx.getLines();
		this.elements = lines.toArray(new BusinessTransactionLine[lines.size()]);
		this.notifyListenersElementAdded(line);
	}
	
	/**
	 * Adds transaction lines, recalculates content.
	 * 
	 * @param lines
	 */
	public void addTransactionLines(List<BusinessTransactionLine> lines) {
		Objects.nonNull(lines);
		for (BusinessTransactionLine line : lines) {
			this.tx.addTransactionLine(line);
		}
		List<BusinessTransactionLine> allLines = tx.getLines();
		this.elements = allLines.toArray(new BusinessTransactionLine[allLines.size()]);
		notifyListenersElementsAdded(lines);
	}

	/**
	 * Removes transaction line, recalculates content.
	 * 
	 * @param line
	 */
	public void removeTransactionLine(BusinessTransactionLine line) {
		Objects.nonNull(line);
		// Read before removal, because afterwards indexOf would return -1.
		int idx = tx.getLines().indexOf(line);
		tx.removeTransactionItem(line.getId().getLinePosition());
		List<BusinessTransactionLine> allLines = tx.getLines();
		this.elements = allLines.toArray(new BusinessTransactionLine[allLines.size()]);
		notifyListenersElementRemoved(line, idx);
	}

	/**
	 * Removes transaction lines, recalculates content.
	 * 
	 * @param lines
	 */
	public void removeTransactionLines(List<BusinessTransactionLine> lines) {
		Objects.nonNull(lines);
		// An empty list does nothing: no recalculation and no event.
		if (lines.size() > 0) {
			// remember index
			int index = tx.getLines().indexOf(lines.get(0));
			List<BusinessTransactionLine> removedLines = new ArrayList<BusinessTransactionLine>();
			for (BusinessTransactionLine line: lines) {
				removedLines.add(tx.removeTransactionItem(line.getId().getLinePosition()));
			}
			tx.recalculatCostPerBaseUnitExcVat();
			List<BusinessTransactionLine> allLines = tx.getLines();
			this.elements = allLines.toArray(new BusinessTransactionLine[allLines.size()]);
			notifyListenersElementsRemoved(removedLines, index);
		}
	}

	/**
	 * Changes the product associated with the transaction line, recalculates content.
	 * 
	 * @param line
	 * @param prod
	 */
	public void changeProductAssociation(BusinessTransactionLine line, Product prod) {
		Objects.nonNull(line);
		Objects.nonNull(prod);
		line.setProduct(prod);
		// Cost per base unit is recomputed after the product link changes and before listeners
		// redraw the line.
		tx.recalculatCostPerBaseUnitExcVat();
		this.notifyListenersElementUpdated(line);
	}


	/**
	 * Moves line up in the list, recalculates content.
	 * 
	 * @param line
	 */
	public void moveLineUp(BusinessTransactionLine line) {
		Objects.nonNull(line);
		this.tx.moveTransactionLineUp(line);	
		List<BusinessTransactionLine> lines = tx.getLines();
		this.elements = lines.toArray(new BusinessTransactionLine[lines.size()]);
		// A move is reported as an update of the moved line, not as a removal plus insert.
		this.notifyListenersElementUpdated(line);
	}
	

	/**
	 * Moves line down in the list, recalculates content.
	 * 
	 * @param line
	 */
	public void moveLineDown(BusinessTransactionLine line) {
		Objects.nonNull(line);
		this.tx.moveTransactionItemDown(line);	
		List<BusinessTransactionLine> lines = tx.getLines();
		this.elements = lines.toArray(new BusinessTransactionLine[lines.size()]);
		this.notifyListenersElementUpdated(line);
	}

	@Override
	public void dispose() {
		// elements stays null until inputChanged refills it from the transaction.
		this.elements = null;
	}
	
	@Override
	public void inputChanged(Viewer viewer, Object oldInput, Object newInput) {
	    logger.debug("inputChanged()");
	    List<BusinessTransactionLine> lines = this.tx.getLines();
	    this.elements = lines.toArray(new BusinessTransactionLine[lines.size()]);
	}
}
