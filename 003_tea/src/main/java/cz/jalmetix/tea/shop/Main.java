package cz.jalmetix.tea.shop;

import cz.jalmetix.tea.model.Product;

import java.util.List;

/**
 * A manual smoke run: it saves an empty new bill, loads products and bills, and prints the product
 * count.
 */
public class Main {
    public static void main(String[] args) {

        Shop shop = Shop.getInstance();

        // Shop's methods work inside its transaction
        shop.beginTransaction();

        // create new bill and save it into shop
        shop.saveBill(shop.newBill());

        // load all products
        shop.getAllProducts(true);
        // load all bills
        shop.getAllBills();

        // prepare new product
        Product prod = new Product();
        prod.setId(1);
        prod.setName1("testovaci produktek");
        prod.setBuyPriceExcVat(20.0);
        prod.setSellPriceExcVat(25.0);
        prod.setUnit("kg");

        List<Product> productList = shop.getAllProducts(true);
        shop.endTransaction();
        System.out.println("products size: " + productList.size());
    }
}
