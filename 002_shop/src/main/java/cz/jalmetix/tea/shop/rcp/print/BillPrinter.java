/*
 * Prints one sales receipt for a Bill on an SWT printer: an optional logo image first, then header
 * lines, the item table, rounding, VAT breakdown, tip, total, payment details, an optional custom
 * sentence, the footer and an optional note. printContent drives the run; printLogo records the
 * drawn logo height in the pictureHeight field, and printContent then uses it to move the cursor
 * below the picture before printBill writes the text. The cursor fields x and y, the margins,
 * lineHeight, gc and printer are inherited from AbstractPrintBase and are shared by every print
 * helper called here.
 */
package cz.jalmetix.tea.shop.rcp.print;

import cz.jalmetix.tea.NumberHelper;
import cz.jalmetix.tea.PriceHelper;
import cz.jalmetix.tea.model.Bill;
import cz.jalmetix.tea.model.BillItem;
import cz.jalmetix.tea.shop.DateHelper;
import cz.jalmetix.tea.shop.rcp.Configuration;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.Font;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.ImageData;
import org.eclipse.swt.graphics.ImageLoader;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.printing.Printer;

public class BillPrinter extends AbstractPrintBase {
	
	private static final Log logger = LogFactory.getLog(BillPrinter.class);
	private Bill bill;
	private static final String SEPARATOR=System.getProperty("line.separator");
	/**
	 * Height in printer pixels of the logo as last drawn; stays 0 when no logo is printed, so no
	 * vertical space is reserved.
	 */
	private int pictureHeight;
	private String customSentence = null; 
	/**
	 * Compile-time switch; while false, every "PRINT_CODE ?" branch below adds nothing, and the
	 * extra-name and padding code never runs.
	 */
	private static final boolean PRINT_CODE = false;
	/**
	 * Only consulted together with PRINT_CODE, as the character limit for repeating an item name.
	 */
	private static final int MAX_LINE_LENGTH = 31;

	/**
	 * The bill's sequence number and ISO date go into the label string passed to the base class,
	 * so it is built before the bill is stored.
	 */
	public BillPrinter(Printer printer, Color red, Color white, Font font, Bill bill, String customSentence) {
		super(printer, red, white, font, "bill "+bill.getBillSequenceNumber()+" "+DateHelper.formatIsoDate(bill.getTs()));
		this.bill = bill;
		this.customSentence = customSentence;
	}
	
	/**
	 * The page is started before anything is drawn, and the logo is drawn at the current y before
	 * y is moved past it.
	 */
	@Override
	void printContent() {
		printer.startPage();
		newline();
		printLogo();
		x = leftMargin;
		// The logo height is only known after printLogo has run, which is why this step comes
		// after it.
		y+=topMargin + pictureHeight;
		printBill();
		
		// endPage is called only when one more line would still fit above bottomMargin.
		if (y+lineHeight <= bottomMargin) {
			endPage();
		}
		newline();
	}

	/**
	 * Loads the image at the preference path and draws its first frame scaled relative to the page
	 * width; an empty path skips the logo entirely.
	 */
	private void printLogo() {
		final String picturePath = BillPreferences.getPicturePath();
		if (picturePath != null && picturePath.length()>0) {
			try {
				ImageData[] imageDatas = new ImageLoader().load(picturePath);
				if (imageDatas.length>0) {
					final Rectangle clientArea = printer.getClientArea();
					final double pictureScale = BillPreferences.getPictureScale();
					// Example: client width 500, image width 250, scale 0.5 gives 500/250*0.5 =
					// 1.0, so the logo is drawn 250 wide, half the page.
					final double scaleFactor = 1.0*clientArea.width/imageDatas[0].width * pictureScale;
					Rectangle trim = printer.computeTrim(0, 0, 0, 0);
					Image image = new Image(printer, imageDatas[0]);
					int pictureWidth = (int)(scaleFactor*imageDatas[0].width);
					pictureHeight = (int)(scaleFactor*imageDatas[0].height);
					// Centres the picture horizontally: with width 500 and scale 0.5, pictureX =
					// (500 - 250)/2 = 125.
					final int pictureX = (int)((clientArea.width - clientArea.width*pictureScale)/2.0);
					gc.drawImage(image, 0, 0, imageDatas[0].width, imageDatas[0].height, 
							pictureX, y, pictureWidth,	pictureHeight);
					// The image is disposed right after drawing because it holds a native resource
					// on the printer device.
					image.dispose();
				}
			} catch (Exception e) {
				// Any load or draw failure is only logged; the receipt still prints without the
				// logo.
				logger.error(e);
			}
		}
	}
	
	/**
	 * Writes the text of the receipt top to bottom; the order of calls here is the order of lines
	 * on paper.
	 */
	private void printBill(){
		printSentence(BillPreferences.getHeader(), PrintMode.LEFT_ALIGNED);
		printSentence("Daňový doklad č. "+NumberHelper.formatDocumentNumber(bill.getBillSequenceNumber()), PrintMode.LEFT_ALIGNED);
		printSentence("Vystaveno: "+DateHelper.formatReceiptDateTime(bill.getTs()), PrintMode.LEFT_ALIGNED);
		printSentence("Datum us. zd. plnění: "+DateHelper.formatLocalDate(bill.getTs()), PrintMode.LEFT_ALIGNED);
		if (bill.getSourceId()!=null) {
			printSentence("Původ: "+bill.getSourceId(), PrintMode.LEFT_ALIGNED);
		}
		newline();
		printLine();
		printSentence("Položka", PrintMode.LEFT_ALIGNED);
		printSentence(String.format("%s %9s %11s", "J. cena", "Množst.", "Celk. cena"), PrintMode.RIGHT_ALIGNED);
		printLine();
		List<BillItem> billItems = bill.getBillItems();
		// Sorting a copy leaves the bill's own item list in its original order.
		List<BillItem> sortedList =new ArrayList<BillItem>(billItems);
		Collections.sort(sortedList, new ByIdSorter());
		
		for (BillItem billItem : sortedList) {
			// Only top-level items are listed; items whose containerId is non-zero sit inside a
			// container and are not printed separately.
			if (billItem.getContainerId()==0) {
				final String name = billItem.getName().trim();
				final String baseName;
				// baseName only feeds the format prefix when PRINT_CODE is true; the name itself
				// is printed the same way in both branches.
				if (billItem.isContainer()) {
					baseName = null;
					printSentence(name, PrintMode.LETTER_WRAPPED);
				} else {
					baseName = "";
					printSentence(name, PrintMode.LETTER_WRAPPED);
				}
				// One row per item: unit price, then amount with unit padded to 9, then line total
				// padded to 11, matching the column header above.
				printSentence(String.format((PRINT_CODE?baseName:"")+"%s %9s %11s", 
					PriceHelper.formatCentsAsPrice2Decimals(billItem.getSellPricePerUnitIncVat()), 
					billItem.getAmount()+" "+billItem.getUnit(), 
					PriceHelper.formatCentsAsPrice2Decimals(billItem.getSellPricePerAmountIncVat())), 
				PrintMode.RIGHT_ALIGNED);
				if (PRINT_CODE && (name.length()+4) < MAX_LINE_LENGTH) {
					printSentence(name, PrintMode.LETTER_WRAPPED);
				}
				if (billItem.getAppliedDiscountPercent()!=0.0) {
					// The discount is stored as a fraction: 0.15 becomes 15.0 and prints as "sleva
					// 15%".
					printSentence(String.format("sleva %.0f%%", billItem.getAppliedDiscountPercent()*100), PrintMode.RIGHT_ALIGNED);
				}
				if (billItem.getSellPriceBasedOnEnum()==BillItem.SellPriceBasedOn.BUY_PRICE) {
					printSentence("Nákupní cena", PrintMode.RIGHT_ALIGNED);
				}
				newHalfLine();
			}
		}
		printLine();

		newline();
		
        // The rounding line appears only when the adjustment is non-zero, prefixed with the
        // configured currency.
        if (bill.getPriceRoundingAdjustment()!=0) {
            String priceRoundingAdjustmentString = Configuration.getInstance().getCurrency()+" "+PriceHelper.formatCentsAsPrice2Decimals(bill.getPriceRoundingAdjustment());
	        String message = String.format(Messages.BillPrinter_price_rounding_adjustment+SEPARATOR, priceRoundingAdjustmentString);
	        if (PRINT_CODE) {
	        	message = message + "                        ";
	        }
	        printSentence(message, PrintMode.RIGHT_ALIGNED);
	        newline();
        }

        final Map<BigDecimal, Double> vatRateToSellPriceExcVatMap = bill.getVatRateToSellPriceExcVatMap();
		for (Map.Entry<BigDecimal, Double> entry : vatRateToSellPriceExcVatMap.entrySet()) {
			// The VAT rate key is a fraction, so movePointRight(2) turns 0.21 into 21 for the
			// label; the value is the base without VAT in cents.
			String str = String.format(Messages.BillPrinter_withoutVat, entry.getKey().movePointRight(2).intValue(), PriceHelper.formatCentsAsPrice2Decimals(entry.getValue()));
			printSentence(str, PrintMode.RIGHT_ALIGNED); 
		}
		for (Map.Entry<BigDecimal, Double> entry : vatRateToSellPriceExcVatMap.entrySet()) {
			// VAT is derived from the same map: rate 0.21 on a base of 10000 cents gives 2100
			// cents.
			double vat = entry.getKey().doubleValue()*entry.getValue();
			String str = String.format(Messages.BillPrinter_vat, entry.getKey().movePointRight(2).intValue(), PriceHelper.formatCentsAsPrice2Decimals(vat));
			printSentence(str, PrintMode.RIGHT_ALIGNED);
		}
		newline();
		
		// A tip is shown only when positive; zero or negative values print nothing.
		if (bill.getTip()>0) {
			printSentence(String.format("Spropitné: %1$12s", PriceHelper.formatCentsAsPrice2Decimals(bill.getTip())), PrintMode.RIGHT_ALIGNED);
			newline();
		}
		
		String msg = String.format(Messages.BillPrinter_totalFormat+SEPARATOR, Configuration.getInstance().getCurrency()+" "+PriceHelper.formatCentsAsPrice2Decimals(bill.getTotalSellPriceIncVat()));
		printSentence(msg, PrintMode.RIGHT_ALIGNED);
        newline();
        msg = "Způsob platby: "+bill.getPaymentTypeEnum().getLocalizedValue() + (PRINT_CODE? "                        " : "");
		printSentence(msg, PrintMode.RIGHT_ALIGNED);
		if (bill.getPaymentTerminalId()!=null) {
			newline();
			msg = "ID Terminálu: "+bill.getPaymentTerminalId() + (PRINT_CODE ? "                        " : "");
			printSentence(msg, PrintMode.LEFT_ALIGNED);
		}
		if (bill.getPaymentCardType()!=null) {
			msg = "Typ karty: "+bill.getPaymentCardType() + (PRINT_CODE ? "                        " : "");
			printSentence(msg, PrintMode.LEFT_ALIGNED);
		}
		// A card number consisting only of whitespace is treated as absent.
		if (bill.getPaymentPan()!=null && !bill.getPaymentPan().isBlank()) {
			msg = "Karta: "+bill.getPaymentPan() + (PRINT_CODE ? "                        " : "");
			printSentence(msg, PrintMode.LEFT_ALIGNED);
		}
		if (bill.getPaymentSequenceNumber()!=null) {
			msg = "ID sekvence: "+bill.getPaymentSequenceNumber() + (PRINT_CODE ? "                        " : "");
			printSentence(msg, PrintMode.LEFT_ALIGNED);
		}
		if (bill.getPaymentAuthCode()!=null) {
			msg = "Autoriz. kód: "+bill.getPaymentAuthCode() + (PRINT_CODE ? "                        " : "");
			printSentence(msg, PrintMode.LEFT_ALIGNED);
		}
        
        newline();

        // The caller's sentence is optional and is centred between the payment block and the
        // footer.
        if (this.customSentence!=null) {
	        msg = customSentence;
	        if (PRINT_CODE) {
	        	msg = msg + "                        ";
	        }
	        printSentence(msg, PrintMode.CENTERED);
	        newline();
        }

        msg = BillPreferences.getFooter();
        if (PRINT_CODE) {
        	msg = msg + "                        ";
        }
        printSentence(msg, PrintMode.LEFT_ALIGNED); 
        
        // A note is boxed by separator lines and wrapped by letter so long text fits the paper
        // width.
        if (bill.getNote()!=null) {
        	printLine();
        	printSentence(bill.getNote(), PrintMode.LETTER_WRAPPED);
        	printLine();
        	newline();
        }
	}
	
	/**
	 * Dropping the bill reference after the base cleanup lets the bill be released once printing
	 * is finished.
	 */
	@Override
	public void dispose() {
		super.dispose();
		this.bill = null;
	}
	
	/**
	 * Orders items ascending by the itemOrder of each item's id, so the receipt follows the order
	 * in which items were added.
	 */
	private static class ByIdSorter implements Comparator<BillItem> {
	    @Override
		public int compare(BillItem o1, BillItem o2) {
	    	return o1.getId().getItemOrder()-o2.getId().getItemOrder();
		}
	}



}
