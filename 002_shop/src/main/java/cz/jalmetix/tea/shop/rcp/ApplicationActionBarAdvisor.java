/*
 * Builds the menus and toolbar of each workbench window from one set of action objects. The
 * framework calls makeActions first; it creates standard workbench actions and shop-specific ones
 * into the fields and registers most of them. fillMenuBar and fillCoolBar then only place those
 * same instances, so a menu entry and its toolbar button share one action and its enabled state.
 * Five view-opening actions also get an ActionDisabler part listener tied to a view id. The fill
 * methods depend on makeActions having run, since they read the fields it sets.
 */
package cz.jalmetix.tea.shop.rcp;

import cz.jalmetix.tea.shop.rcp.action.AddBillAction;
import cz.jalmetix.tea.shop.rcp.action.AddProductAction;
import cz.jalmetix.tea.shop.rcp.action.AddProductGroupAction;
import cz.jalmetix.tea.shop.rcp.action.BillReportAction;
import cz.jalmetix.tea.shop.rcp.action.ClearPrestashopCacheAction;
import cz.jalmetix.tea.shop.rcp.action.DailyRevenueReportAction;
import cz.jalmetix.tea.shop.rcp.action.DataLoadAction;
import cz.jalmetix.tea.shop.rcp.action.DataSaveAction;
import cz.jalmetix.tea.shop.rcp.action.DayClosingAction;
import cz.jalmetix.tea.shop.rcp.action.DeleteProductAction;
import cz.jalmetix.tea.shop.rcp.action.DeleteProductGroupAction;
import cz.jalmetix.tea.shop.rcp.action.ExportProductSalesToCsvAction;
import cz.jalmetix.tea.shop.rcp.action.FindNewBillAction;
import cz.jalmetix.tea.shop.rcp.action.MonthlyRevenueReportAction;
import cz.jalmetix.tea.shop.rcp.action.PrintBillAction;
import cz.jalmetix.tea.shop.rcp.action.RecalculateCostOnBillsAction;
import cz.jalmetix.tea.shop.rcp.action.ShowBillsAction;
import cz.jalmetix.tea.shop.rcp.action.ShowGroupsViewAction;
import cz.jalmetix.tea.shop.rcp.action.ShowStoreAction;
import cz.jalmetix.tea.shop.rcp.action.SwitchFullscreenAction;
import cz.jalmetix.tea.shop.rcp.action.SwitchHackModeAction;
import cz.jalmetix.tea.shop.rcp.action.synchronizer.FixCategoriesAction;
import cz.jalmetix.tea.shop.rcp.action.synchronizer.SynchronizeWithPrestashopAction;
import cz.jalmetix.tea.shop.rcp.common.ActionDisabler;
import cz.jalmetix.tea.shop.rcp.entities.actions.ShowEntitiesViewAction;
import cz.jalmetix.tea.shop.rcp.transactions.actions.ShowTransactionsViewAction;

import org.eclipse.jface.action.ICoolBarManager;
import org.eclipse.jface.action.IMenuManager;
import org.eclipse.jface.action.IToolBarManager;
import org.eclipse.jface.action.MenuManager;
import org.eclipse.jface.action.Separator;
import org.eclipse.jface.action.ToolBarManager;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.actions.ActionFactory;
import org.eclipse.ui.application.ActionBarAdvisor;
import org.eclipse.ui.application.IActionBarConfigurer;

/**
 * An action bar advisor is responsible for creating, adding, and disposing of the
 * actions added to a workbench window. Each window will be populated with new
 * actions.
 */
public class ApplicationActionBarAdvisor extends ActionBarAdvisor
    {

        // Actions - important to allocate these only in makeActions, and then use
        // them
        // in the fill methods. This ensures that the actions aren't recreated
        // when fillActionBars is called with FILL_PROXY.
        ActionFactory.IWorkbenchAction exitAction;
        ActionFactory.IWorkbenchAction aboutAction;
        /**
         * Like the other package-private fields here, this stays null until makeActions assigns
         * it, and the fill methods read these fields without null checks.
         */
        ActionFactory.IWorkbenchAction addProductAction;
        ActionFactory.IWorkbenchAction deleteProductAction;
        ActionFactory.IWorkbenchAction addProductGroupAction;
        ActionFactory.IWorkbenchAction deleteProductGroupAction;
        ActionFactory.IWorkbenchAction addBillAction;
        ActionFactory.IWorkbenchAction findNewBillAction;
        ActionFactory.IWorkbenchAction showStoreViewAction;
        ActionFactory.IWorkbenchAction showGroupsViewAction;
        ActionFactory.IWorkbenchAction showTransactionsViewAction;
        ActionFactory.IWorkbenchAction showEntitiesViewAction;
        ActionFactory.IWorkbenchAction showBillsViewAction;
        ActionFactory.IWorkbenchAction printBillAction;
        /**
         * Holds a DayClosingAction despite the field name; it appears in the shop menu just before
         * data loading and saving.
         */
        ActionFactory.IWorkbenchAction sellClosingAction;
        ActionFactory.IWorkbenchAction loadDataAction;
        ActionFactory.IWorkbenchAction saveDataAction;
        ActionFactory.IWorkbenchAction switchFullscreenAction;
        ActionFactory.IWorkbenchAction preferencesAction;
        ActionFactory.IWorkbenchAction switchHackModeAction;
        ActionFactory.IWorkbenchAction exportProductSalesToCsvAction;
        /**
         * Holds a RecalculateCostOnBillsAction, which is shown in the shop menu right after the
         * view actions.
         */
        ActionFactory.IWorkbenchAction recalculateBuyPriceAction;
        ActionFactory.IWorkbenchAction billReportAction;
        ActionFactory.IWorkbenchAction monthlyRevenueReportAction;
        ActionFactory.IWorkbenchAction dailyRevenueReportAction;
        ActionFactory.IWorkbenchAction prestashopSynchronizationAction;
        ActionFactory.IWorkbenchAction clearPrestashopCacheAction;
        ActionFactory.IWorkbenchAction fixCategoriesAction;
        ActionFactory.IWorkbenchAction transferToLLCAction;
        ActionFactory.IWorkbenchAction fixTatkaPurchase;

        /**
         * Only hands the configurer to the superclass; makeActions later asks it for the status
         * line manager.
         */
        public ApplicationActionBarAdvisor (final IActionBarConfigurer configurer)
            {
                super(configurer);
            }

        /**
         * Runs for a window before its fill methods. Each custom action is constructed with this
         * window, and the part listeners are added to this window's part service.
         */
        @Override
        protected void makeActions (final IWorkbenchWindow window)
            {
                // Creates the actions and registers them.
                // Registering is needed to ensure that key bindings work.
                // Registering also provides automatic disposal of the actions when
                // the window is closed.

                exitAction = ActionFactory.QUIT.create(window);
                register(exitAction);

                // ABOUT and PREFERENCES come from the workbench's ActionFactory and are created
                // for this window, just like QUIT above.
                aboutAction = ActionFactory.ABOUT.create(window);
                register(aboutAction);

                preferencesAction = ActionFactory.PREFERENCES.create(window);
                register(preferencesAction);

                // This action, like delete product, add and delete product group, add bill, print
                // bill, find new bill, switch fullscreen and switch hack mode, is registered but
                // placed in neither the menus nor the toolbar by this class.
                addProductAction = new AddProductAction(window);
                register(addProductAction);

                deleteProductAction = new DeleteProductAction(window);
                register(deleteProductAction);

                addProductGroupAction = new AddProductGroupAction(window);
                register(addProductGroupAction);

                deleteProductGroupAction = new DeleteProductGroupAction(window);
                register(deleteProductGroupAction);

                // The ActionDisabler added below listens on this window's part service and is
                // linked to the view only by the id string. That string must equal the view's
                // declared id exactly. The transactions, entities, groups and bills view actions
                // follow the same pattern with their own ids.
                showStoreViewAction = new ShowStoreAction(window);
                register(showStoreViewAction);
                // Set the view action to indicate, if its view is opened.
                window.getPartService().addPartListener(
                        new ActionDisabler(showStoreViewAction,
                                "cz.jalmetix.tea.shop.rcp.views.store")); //$NON-NLS-1$

                showTransactionsViewAction = new ShowTransactionsViewAction(window);
                register(showTransactionsViewAction);
                // Set the view action to indicate, if its view is opened.
                window.getPartService().addPartListener(
                        new ActionDisabler(showTransactionsViewAction,
                                "cz.jalmetix.tea.shop.rcp.transactionsView")); //$NON-NLS-1$

                showEntitiesViewAction = new ShowEntitiesViewAction(window);
                register(showEntitiesViewAction);
                // Set the view action to indicate, if its view is opened.
                window.getPartService().addPartListener(
                        new ActionDisabler(showEntitiesViewAction,
                                "cz.jalmetix.tea.shop.rcp.entitiesView")); //$NON-NLS-1$

                addBillAction = new AddBillAction(window);
                register(addBillAction);

                showGroupsViewAction = new ShowGroupsViewAction(window);
                register(showGroupsViewAction);
                // Set the view action to indicate, if its view is opened.
                window.getPartService().addPartListener(
                        new ActionDisabler(showGroupsViewAction,
                                "cz.jalmetix.tea.shop.rcp.views.groups")); //$NON-NLS-1$

                showBillsViewAction = new ShowBillsAction(window);
                register(showBillsViewAction);
                // Set the view action to indicate, if its view is opened.
                window.getPartService().addPartListener(
                        new ActionDisabler(showBillsViewAction,
                                "cz.jalmetix.tea.shop.rcp.views.bills")); //$NON-NLS-1$

                printBillAction = new PrintBillAction(window);
                register(printBillAction);

                sellClosingAction = new DayClosingAction(window);
                register(sellClosingAction);

                loadDataAction = new DataLoadAction(window);
                register(loadDataAction);

                saveDataAction = new DataSaveAction(window);
                register(saveDataAction);

                switchFullscreenAction = new SwitchFullscreenAction(window);
                register(switchFullscreenAction);

                // The only action given a second argument: it receives the status line manager
                // from the configurer that was passed to the constructor.
                switchHackModeAction = new SwitchHackModeAction(window,
                        getActionBarConfigurer().getStatusLineManager());
                register(switchHackModeAction);

                findNewBillAction = new FindNewBillAction(window);
                register(findNewBillAction);

                exportProductSalesToCsvAction = new ExportProductSalesToCsvAction(
                        window);
                register(exportProductSalesToCsvAction);

                recalculateBuyPriceAction = new RecalculateCostOnBillsAction(
                        window);
                register(recalculateBuyPriceAction);

                // The bill, daily and monthly report actions created here are listed in the
                // reports menu together with the CSV export.
                billReportAction = new BillReportAction(window);
                register(billReportAction);

                dailyRevenueReportAction = new DailyRevenueReportAction(window);
                register(dailyRevenueReportAction);

                monthlyRevenueReportAction = new MonthlyRevenueReportAction(
                        window);
                register(monthlyRevenueReportAction);

                prestashopSynchronizationAction = new SynchronizeWithPrestashopAction(
                        window);
                register(prestashopSynchronizationAction);

                // Unlike every other action created in this method, this one is not passed to
                // register, so the registration effects described at the top of the method do not
                // apply to it. It is still added to the online shop menu.
                fixCategoriesAction = new FixCategoriesAction(window);

                clearPrestashopCacheAction = new ClearPrestashopCacheAction(window);
                register(clearPrestashopCacheAction);
            }

        @Override
        protected void fillMenuBar (final IMenuManager menuBar)
            {
                // The second argument is the menu id, separate from the localized label taken from
                // CommonMessages. Entries appear in the order they are added.
                final MenuManager shopMenu = new MenuManager(
                        CommonMessages.ApplicationActionBarAdvisor_menu_shop,
                        "pokladna"); //$NON-NLS-1$

                // The five view actions lead this menu in the same order as on the toolbar.
                // Because they are the same objects, the state ActionDisabler sets on them shows
                // in both places.
                shopMenu.add(showStoreViewAction);
                shopMenu.add(showGroupsViewAction);
                shopMenu.add(showTransactionsViewAction);
                shopMenu.add(showBillsViewAction);
                shopMenu.add(showEntitiesViewAction);
                shopMenu.add(new Separator());
                shopMenu.add(recalculateBuyPriceAction);
                shopMenu.add(new Separator());
                shopMenu.add(new Separator());
                shopMenu.add(preferencesAction);
                shopMenu.add(new Separator());
                shopMenu.add(sellClosingAction);
                shopMenu.add(loadDataAction);
                shopMenu.add(saveDataAction);
                shopMenu.add(new Separator());
                shopMenu.add(exitAction);
                // The named separator additions is the conventional group marker where further
                // contributions can be inserted. Among the menus built here, only the shop menu
                // gets one.
                shopMenu.add(new Separator("additions")); //$NON-NLS-1$

                final MenuManager reportsMenu = new MenuManager(
                        CommonMessages.ApplicationActionBarAdvisor_menu_reports,
                        "reports"); //$NON-NLS-1$

                // Reports come first, then the product sales CSV export, with no separators
                // between them.
                reportsMenu.add(billReportAction);
                reportsMenu.add(dailyRevenueReportAction);
                reportsMenu.add(monthlyRevenueReportAction);
                reportsMenu.add(exportProductSalesToCsvAction);

                final MenuManager helpMenu = new MenuManager(
                        CommonMessages.ApplicationActionBarAdvisor_menu_help,
                        "help"); //$NON-NLS-1$
                // The help menu holds only the about action.
                helpMenu.add(aboutAction);

                final MenuManager onlineShopMenu = new MenuManager(
                        CommonMessages.ApplicationActionBarAdvisor_menu_onlineShop,
                        "onlineShop"); //$NON-NLS-1$

                // Holds the online shop synchronization, category fix and cache clearing actions,
                // in that order.
                onlineShopMenu.add(prestashopSynchronizationAction);
                onlineShopMenu.add(fixCategoriesAction);
                onlineShopMenu.add(clearPrestashopCacheAction);

                // This fixes the order on the menu bar: shop, reports, online shop, then help. It
                // does not follow the order in which the menus were built above, where help was
                // built before the online shop menu.
                menuBar.add(shopMenu);
                menuBar.add(reportsMenu);
                menuBar.add(onlineShopMenu);
                menuBar.add(helpMenu);
            }

        @Override
        protected void fillCoolBar (final ICoolBarManager coolBar)
            {
                // A single toolbar, created with the cool bar's own style, holds every toolbar
                // entry.
                IToolBarManager toolbar = new ToolBarManager(coolBar.getStyle());
                coolBar.add(toolbar);

                // Only the five view-opening actions appear on the toolbar.
                toolbar.add(showStoreViewAction);
                toolbar.add(showGroupsViewAction);
                toolbar.add(showTransactionsViewAction);
                toolbar.add(showBillsViewAction);
                toolbar.add(showEntitiesViewAction);

                // The additions marker goes on the cool bar itself, after the toolbar, as the slot
                // for further contributed toolbars.
                coolBar.add(new Separator("additions")); //$NON-NLS-1$
            }

    }
