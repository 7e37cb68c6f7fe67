/*
 * Fetches the user's account list in the background and rebuilds the accounts list of a shared
 * AccountListProperties model on the FX thread. setItemProviders has to supply the AccountList
 * provider before the service is started. Each run fetches the entries off the FX thread and maps
 * every entry to a new Account. It waits until the FX update has replaced the list before
 * returning the same model.
 */
package za.co.sb.core.client.dashboard.javafx.tiles.service;

import java.util.List;
import java.util.concurrent.FutureTask;

import javafx.application.Platform;
import javafx.concurrent.Service;
import javafx.concurrent.Task;

import za.co.sb.core.client.comms.SessionExpiredError;
import za.co.sb.core.client.components.navigation.AbstractFxDashboardItemProvider;
import za.co.sb.core.client.components.navigation.AccountListWrapper;
import za.co.sb.core.client.components.navigation.DashboardItemProvider;
import za.co.sb.core.client.components.navigation.FlowFactory;
import za.co.sb.core.client.dashboard.javafx.tiles.model.Account;
import za.co.sb.core.client.dashboard.javafx.tiles.model.AccountListProperties;

public class AccountService extends Service<AccountListProperties> {


    private AccountListProperties properties;

    public AccountService(AccountListProperties properties) {
        this.properties = properties;
    }

    /**
     * Null until setItemProviders finds the AccountList provider, which the task needs on every
     * run.
     */
    private AbstractFxDashboardItemProvider accountProvider;

    @Override
    protected Task<AccountListProperties> createTask() {
        return new Task<AccountListProperties>() {
            @Override
            protected AccountListProperties call() throws Exception {

                try {
                    // The remote fetch stays on the task's thread, and the resulting wrapper is
                    // captured by the FX update below.
                    AccountListWrapper wrapper = accountProvider.fetchData().getItem();

                    // The tiles' account tables are bound to this list, so it changes on the FX
                    // thread. The task waits for that, and an error there fails it as before.
                    FutureTask<Void> update = new FutureTask<Void>(new Runnable() {
                        @Override
                        public void run() {
                            // Clearing before refilling makes each run replace the list rather
                            // than extend it; an empty entry list leaves it empty.
                            properties.getAccounts().clear();
                            // Complex List
                            for (AccountListWrapper.Entry item : wrapper.getEntries()) {
                                // Each Account is created fresh, so objects kept from an earlier
                                // run are left unchanged. The wrapper's currency code, sort code
                                // and IBAN getters feed differently named Account setters.
                                Account account = new Account();
                                account.setNumber(item.getNumber());
                                account.setName(item.getName());
                                account.setBic(item.getBic());
                                account.setAccountKey(item.getAccountKey());
                                account.setAccountType(item.getAccountType());
                                account.setAccountTypeCode(item.getAccountTypeCode());
                                account.setBranchName(item.getBranchName());
                                account.setAccountCurrencyCode(item.getCurrencyCode());
                                account.setAccountOwner(item.getAccountOwner());
                                account.setAccountSortCode(item.getSortCode());
                                account.setAccountIBAN(item.getIban());
                                account.setSerialNumber(item.getSerialNumber());
                                account.setAccountTypeShortDesc(item.getAccountTypeShortDesc());

                                properties.getAccounts().add(account);
                            }
                        }
                    }, null);
                    Platform.runLater(update);
                    // Waits for the FX update. A failure inside it is rethrown as an
                    // ExecutionException and fails the task instead of reaching the session
                    // handler.
                    update.get();
                } catch (SessionExpiredError se) {
                    // An expired session during the fetch goes to the flow controller, and the
                    // list keeps its previous contents while the task still succeeds.
                    FlowFactory.getInstance().getFlowController().handleError(se);
                }
                return properties;
            }
        };
    }

    /**
     * Keeps the first AbstractFxDashboardItemProvider with item id AccountList and stops there;
     * other providers are ignored.
     */
    public void setItemProviders(List<DashboardItemProvider> providers) {
        // Side effect - set local provider variables based on provider itemID?
        for (DashboardItemProvider provider : providers) {
            if (provider instanceof AbstractFxDashboardItemProvider) {
                if ("AccountList".equals(((AbstractFxDashboardItemProvider)provider).getItemId())) {
                    this.accountProvider = (AbstractFxDashboardItemProvider) provider;
                    break;
                }
            }
        }
    }

    public AbstractFxDashboardItemProvider getAccountProvider() {
        return accountProvider;
    }
}
