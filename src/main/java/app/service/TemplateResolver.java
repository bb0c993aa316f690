package app.service;

import app.core.AppServices;
import app.core.BaseService;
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
     * Replaces placeholders in a template. A blank template returns null. Session placeholders are
     * left unchanged when there is no session, token or user, while {CHANNEL} and {APP_ID} are
     * always replaced.
     */
    public String expandTemplate(String template) {

        if (this.manager.util().str().isNotBlank(template)) {


            UserSession session = AppServices.get(this.manager).account().getSession();

            if (session != null) {
                if (session.getToken() != null) {
                    template = template.replace("{TOKEN}", session.getToken().getValue());
                }

                if (session.getUser() != null) {
                    template = template.replace("{USER_ID}", session.getUser().getId());
                }
            }

            template = template.replace("{CHANNEL}", AppServices.get(manager).appInfo().getChannel());

            return template.replace("{APP_ID}", "1");

        }

        return null;

    }
}
