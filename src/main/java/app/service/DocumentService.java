/*
 * Document requests: uploading a document, reading a flag and a named item with an optional stored
 * copy, fetching a link for an item, and a refresh call. Each method builds a URL from ApiUrls,
 * sends it through the BaseService helpers and reports to the caller's ResponseCallback, with the
 * reply parsed into a model class.
 */
package app.service;

import app.callback.ResponseCallback;
import app.config.ApiUrls;
import app.config.FileTypes;
import app.request.BaseService;
import app.model.FreeFlag;
import app.model.IdRef;
import app.model.NamedItem;
import app.model.WpsLink;
import app.result.Result;
import app.request.ExportRequest;
import m.query.main.MQManager;

public class DocumentService extends BaseService {

    private DocumentService(MQManager manager) {
        super(manager);
    }

    public static DocumentService create(MQManager manager) {
        return new DocumentService(manager);
    }


    /**
     * The result is not read, so the caller learns nothing of success or failure.
     */
    public void refresh() {
        get(ApiUrls.REFRESH, new ResponseCallback() {
            @Override
            public void onResult(Result response) {

            }
        });
    }

    /**
     * Checks run in the order name, type present, type supported; the first failure reports its
     * message (enter a name, choose a file type, file type not recognised) and no request is sent.
     */
    public void upload(ExportRequest item, ResponseCallback callback) {
        if (this.manager.util().str().isBlank(item.getName())) {
            deliverError(callback, "请输入名称");
            return;
        }

        if (this.manager.util().str().isBlank(item.getFileType())) {
            deliverError(callback, "请选择文件类型");
            return;
        }

        if (!FileTypes.SUPPORTED.contains(item.getFileType().toUpperCase())) {
            deliverError(callback, "无法识别文件类型");
            return;
        }

        String url = ApiUrls.DOC_UPLOAD;

        // Non-blank content gets a data-URL prefix chosen by the FileTypes group that holds the
        // upper-cased type. For example, type "Xlsx" in EXCEL gives "data:excel/xlsx;base64,"
        // followed by the content. The prefixed text is written back into item, so the caller's
        // object changes. Blank content is posted unchanged.
        if (this.manager.util().str().isNotBlank(item.getContent())) {

            if (FileTypes.EXCEL.contains(item.getFileType().toUpperCase())) {
                item.setContent("data:excel/" + item.getFileType().toLowerCase() + ";base64," + item.getContent());
            }

            if (FileTypes.WORD.contains(item.getFileType().toUpperCase())) {
                item.setContent("data:word/" + item.getFileType().toLowerCase() + ";base64," + item.getContent());
            }

            if (FileTypes.PPT.contains(item.getFileType().toUpperCase())) {
                item.setContent("data:ppt/" + item.getFileType().toLowerCase() + ";base64," + item.getContent());
            }

            if (FileTypes.PDF.contains(item.getFileType().toUpperCase())) {
                item.setContent("data:pdf/" + item.getFileType().toLowerCase() + ";base64," + item.getContent());
            }

        }

        post(url, item.toParams(), new ResponseCallback() {
            @Override
            public void onResult(Result response) {
                // A reply is parsed into IdRef.
                deliverParsed(callback, IdRef.class, response);
            }
        });
    }

    public void loadList(boolean useCache, ResponseCallback callback) {
        String url = ApiUrls.FREE_FLAG;
        boolean d = false;
        if (useCache) {
            d = tryDeliverStored(url, FreeFlag.class, false, callback);
        }
        // done is a final copy of d because the anonymous callback can only capture effectively
        // final locals. The callback passes !done, so the flag is false exactly when a stored copy
        // was already delivered.
        boolean done = d;
        getAndStore(url, useCache, new ResponseCallback() {
            @Override
            public void onResult(Result response) {
                deliverParsedWithFlag(callback, FreeFlag.class, !done, response);
            }
        });
    }

    public void loadDetail(String itemId, boolean useCache, ResponseCallback callback) {
        String url = this.manager.util().str().format(ApiUrls.NAMED_ITEM, itemId);
        boolean d = false;
        if (useCache) {
            d = tryDeliverStored(url, NamedItem.class, false, callback);
        }
        boolean done = d;
        getAndStore(url, useCache, new ResponseCallback() {
            @Override
            public void onResult(Result response) {
                deliverParsedWithFlag(callback, NamedItem.class, !done, response);
            }
        });
    }


    /**
     * No stored copy is used here; each call goes to the server.
     */
    public void loadItem(String itemId, ResponseCallback callback) {

        String url = this.manager.util().str().format(ApiUrls.WPS_LINK, itemId);
        this.get(url, new ResponseCallback() {
            @Override
            public void onResult(Result response) {

                deliverParsed(callback, WpsLink.class, response);

            }
        });

    }


}
