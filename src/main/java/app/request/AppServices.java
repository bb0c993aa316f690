/*
 * Builds service objects on demand, each bound to the one MQManager given to get. Every factory
 * method except uploads constructs a new object on each call and passes manager to its
 * constructor; uploads hands manager to UserService.create instead. Nothing is cached, so two
 * calls to the same method yield two separate objects, and newAccountService and storage both
 * build an AppPropStoreImpl. BaseService reaches newSessionService through this class for each
 * request it sends.
 */
package app.request;

import app.data.DataLoader;

import clientimpl.AuthServiceImpl;
import app.info.WebJsBridge;

import app.account.ContentApi;
import app.account.NoopFeature;
import app.account.PostApi;
import app.account.PostListLoader;
import app.account.ShareApi;
import app.account.ShareLauncher;
import app.account.TaskApi;
import app.account.ThirdPartyLogin;
import app.account.VipFilterLoader;
import app.account.GradeLoader;
import app.account.AccountManager;
import app.account.OrderManager;

import app.repository.ArticleRepository;
import app.service.FavoriteService;
import app.repository.ContactService;
import app.repository.AdService;
import app.repository.TaskRepository;
import app.repository.ShareRepository;
import app.api.PostListApi;
import app.api.VipApi;
import app.api.GradeApi;
import app.api.ThirdPartyLoginApi;
import app.repository.ShareLauncherApi;
import app.api.AccountApi;
import app.api.OrderApi;

import api.AdManager;
import api.AppStatsApi;
import api.LessonApi;
import api.QqApi;
import app.content.AccountRepository;
import app.content.ArticleRequest;
import app.content.DisabledToggle;
import app.content.FavoriteRequest;
import app.content.LessonRequest;
import app.content.QqContact;
import app.content.ResourceRepository;
import app.content.ShopRepository;
import app.content.SliderRepository;
import app.content.StatsTracker;
import app.info.AppInfoPresenterImpl;
import app.info.AppPropStoreImpl;
import app.service.ResourceManager;
import manager.AppPropManager;
import manager.ArticleManager;
import manager.CollectionManager;
import manager.SliderManager;
import manager.UserAuthManager;
import managers.AppManager;
import wallet.WalletManager;

import m.query.main.MQManager;

public class AppServices {
    /**
     * Assigned only in get; every factory passes this same reference on unchanged.
     */
    MQManager manager;

    /**
     * Returns a fresh wrapper on every call rather than a shared instance, so callers such as
     * BaseService.sendRequest build one per request; a null manager is stored as is and handed on
     * to each constructor.
     */
    public static AppServices get(MQManager manager){
        AppServices services=new AppServices();
        services.manager=manager;
        return services;
    }

    /**
     * Declared as DataLoader while building AuthServiceImpl, so callers see only the DataLoader
     * surface.
     */
    public DataLoader newAuthService(){
        return new AuthServiceImpl(manager);
    }

    public AppPropManager newAccountService(){
        return new AppPropStoreImpl(manager);
    }

    public ArticleRepository newRequestService(){
        return new ContentApi(manager);
    }

    public FavoriteService newProfileService(){
        return new PostApi(manager);
    }

    public ContactService newOrderService(){
        return new app.account.ContactService(manager);
    }

    public AdService newCartService(){
        return new NoopFeature(manager);
    }

    /**
     * Unlike its neighbours this factory does not use new; whether UserService.create returns a
     * fresh object is decided there.
     */
    public app.ppt.service.UserService uploads(){
        return app.ppt.service.UserService.create(manager);
    }

    public WebJsBridge jsBridge(){
        return new WebJsBridge(manager);
    }

    public TaskRepository newPaymentService(){
        return new TaskApi(manager);
    }

    public ShareRepository newLocationService(){
        return new ShareApi(manager);
    }

    public PostListApi newSearchService(){
        return new PostListLoader(manager);
    }

    public VipApi newNotificationService(){
        return new VipFilterLoader(manager);
    }

    public GradeApi newFeedService(){
        return new GradeLoader(manager);
    }

    public ThirdPartyLoginApi newUploadService(){
        return new ThirdPartyLogin(manager);
    }

    public ShareLauncherApi newSyncService(){
        return new ShareLauncher(manager);
    }

    /**
     * BaseService calls this for each outgoing request and passes a TokenRequestCallback to
     * validateAccount on the result, so the returned object gates every request sent through
     * BaseService.
     */
    public AccountApi newSessionService(){
        return new AccountManager(manager);
    }

    public OrderApi newSettingsService(){
        return new OrderManager(manager);
    }



    public UserAuthManager user(){
        return new AccountRepository(manager);
    }

    /**
     * Builds the same implementation as newAccountService, each call giving a separate
     * AppPropStoreImpl over the same manager.
     */
    public AppPropManager storage(){
        return new AppPropStoreImpl(manager);
    }

    public AppManager appManager(){
        return new AppInfoPresenterImpl(manager);
    }

    public AppStatsApi analytics(){
        return new StatsTracker(manager);
    }

    public ArticleManager articleManager(){
        return new ArticleRequest(manager);
    }

    public CollectionManager collectionManager(){
        return new FavoriteRequest(manager);
    }

    public LessonApi lessonService(){
        return new LessonRequest(manager);
    }

    public ResourceManager getResourceApi(){
        return new ResourceRepository(manager);
    }

    public api.ShareApi shareService(){
        return new app.content.ShareService(manager);
    }

    public WalletManager getWalletManager(){
        return new ShopRepository(manager);
    }

    public app.service.TaskService taskManager(){
        return new app.content.TaskRepository(manager);
    }

    public SliderManager sliderManager(){
        return new SliderRepository(manager);
    }

    /**
     * Returns a DisabledToggle typed as AdManager, so callers depend only on the AdManager
     * interface.
     */
    public AdManager adManager(){
        return new DisabledToggle(manager);
    }

    public QqApi support(){
        return new QqContact(manager);
    }

    /**
     * The signed-in account of the word half, kept on the device.
     */
    public app.account.AccountStore accountStore(){
        // Each call returns a new AccountStore bound to manager, as the other factories do.
        return new app.account.AccountStore(manager);
    }

}
