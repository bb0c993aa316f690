/*
 * Fills placeholders in a template string from the current session and the app settings.
 */
package app.service;

import app.request.AppServices;
import app.request.BaseService;
import app.model.UserSession;
import m.query.main.MQManager;

public class TemplateResolver extends BaseService {

    private TemplateResolver(MQManager manager) {
        super(manager);
    }

    public static TemplateResolver create(MQManager manager){
        return new TemplateResolver(manager);
    }

    /**
     * Blank input returns null. {TOKEN} and {USER_ID} are replaced only when the session and the
     * matching part exist, and are otherwise left as they are. {CHANNEL} and {APP_ID} are always
     * replaced, APP_ID with "1". For example, "x?u={USER_ID}&a={APP_ID}" with no session gives
     * "x?u={USER_ID}&a=1".
     */
    public String expandTemplate(String template) {

        if (this.manager.util().str().isNotBlank(template)) {


            UserSession session = AppServices.get(this.manager).newSessionService().getAccount();

            if (session != null) {
                if (session.getAuthInfo() != null) {
                    template = template.replace("{TOKEN}", session.getAuthInfo().getAccessToken());
                }

                if (session.getUserInfo() != null) {
                    template = template.replace("{USER_ID}", session.getUserInfo().getUid());
                }
            }

            template = template.replace("{CHANNEL}", AppServices.get(manager).appManager().getChannelName());

            return template.replace("{APP_ID}", "1");

        }

        return null;

    }
}
