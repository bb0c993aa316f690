package app.request;

import client.AccountService;
import client.AuthService;

import clientimpl.AccountServiceImpl;
import clientimpl.AuthServiceImpl;
import clientimpl.JsBridge;

import serviceimpl.ContactApi;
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

import service.ArticleRepository;
import service.FavoriteService;
import service.ContactService;
import service.AdService;
import service.TaskService;
import service.ShareService;
import service.PostListApi;
import service.VipApi;
import service.GradeApi;
import service.ThirdPartyLoginApi;
import service.LauncherApi;
import service.AccountApi;
import service.OrderApi;

import m.query.main.MQManager;

/**
 * Factory binding every service it creates to one MQManager. Each call returns a new instance;
 * nothing is cached or shared between calls.
 */
public class AppServices {
    MQManager manager;

    /**
     * Use this rather than the constructor, which leaves manager null.
     */
    public static AppServices create(MQManager manager){
        AppServices services=new AppServices();
        services.manager=manager;
        return services;
    }

    public AuthService newAuthService(){
        return new AuthServiceImpl(manager);
    }

    public AccountService newAccountService(){
        return new AccountServiceImpl(manager);
    }

    /**
     * Each method's return type, not its name, tells which service it builds.
     */
    public ArticleRepository newRequestService(){
        return new ContentApi(manager);
    }

    public FavoriteService newProfileService(){
        return new PostApi(manager);
    }

    public ContactService newOrderService(){
        return new ContactApi(manager);
    }

    public AdService newCartService(){
        return new NoopFeature(manager);
    }

    public JsBridge newMessageService(){
        return new JsBridge(manager);
    }

    public TaskService newPaymentService(){
        return new TaskApi(manager);
    }

    public ShareService newLocationService(){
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

    public LauncherApi newSyncService(){
        return new ShareLauncher(manager);
    }

    /**
     * BaseService.sendRequest calls this on every request to obtain auth info.
     */
    public AccountApi newSessionService(){
        return new AccountManager(manager);
    }

    public OrderApi newSettingsService(){
        return new OrderManager(manager);
    }



}
