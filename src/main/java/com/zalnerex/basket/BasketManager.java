/*
 * Holds four services and checks them against their server clusters: a business (smart-class)
 * service and a file service for normal classes, and a second pair for school use. A school-mode
 * flag picks which pair the getters return. The server-type and IP lookups pick by class id
 * instead, with id 0 meaning the school pair. asyncCheckService runs two cluster checks per class
 * id on a shared five-thread pool and records each result in an AsyncChecked. It then calls the
 * caller back once, from a pool thread, after every check of that batch has finished. isFileEnable
 * and isBusinessEnable then read a finished batch by class id.
 */
package com.zalnerex.basket;

import android.util.Log;

import com.xh.xhcore.common.http.XHMicroServer;
import com.zalnerex.service.BaseService;
import com.zalnerex.service.ServiceCallback;
import com.zalnerex.service.ServiceCluster;
import com.zalnerex.service.ServiceManager;
import com.zalnerex.service.ServiceObserver;
import com.zalnerex.service.ServiceRequest;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

public class BasketManager extends ServiceManager {
    private static final String TAG = "BasketManager";
    /**
     * Created lazily by getInstance. The constructor is public too, so any other instance gets its
     * own four services, while the pool below is shared.
     */
    private static BasketManager instance;
    public final SmartClassService smartClassService;
    public final BasketFileService basketFileServer;
    public final SmartClassService schoolSmartClassService;
    public final BasketFileService schoolBasketFileServer;
    /**
     * Static and shared by every instance. At most five cluster checks run at once and the rest
     * wait in the pool's queue; a batch of three class ids queues six checks.
     */
    private static Executor mostExecutor = Executors.newFixedThreadPool(5);
    /**
     * Read only by getBasketFileServer and getSmartClassService. The type and IP lookups ignore
     * it.
     */
    private boolean isSchoolMode;

    public static BasketManager getInstance() {
        if (instance == null) {
            instance = new BasketManager();
        }
        return instance;
    }

    /**
     * Builds both pairs from the single BasketConfig and registers all four with the parent
     * manager through addCustomService.
     */
    public BasketManager() {
        BasketConfig basketConfig = BasketConfig.getBasketConfig();
        schoolSmartClassService = new SmartClassService(basketConfig.schoolBasketSmartClassConfig());
        schoolBasketFileServer = new BasketFileService(basketConfig.schoolBasketFileServiceConfig());
        basketFileServer = new BasketFileService(basketConfig.basketFileServiceConfig());
        smartClassService = new SmartClassService(basketConfig.basketSmartClassConfig());
        addCustomService(schoolSmartClassService);
        addCustomService(schoolBasketFileServer);
        addCustomService(basketFileServer);
        addCustomService(smartClassService);
    }

    public void setSchoolMode(boolean schoolMode) {
        isSchoolMode = schoolMode;
    }

    public BasketFileService getBasketFileServer() {
        return isSchoolMode ? schoolBasketFileServer : basketFileServer;
    }

    public SmartClassService getSmartClassService() {
        return isSchoolMode ? schoolSmartClassService : smartClassService;
    }

    public static void addObserver(ServiceObserver observer) {
        BaseService.addObserver(observer);
    }

    public static void removeObserver(ServiceObserver observer) {
        BaseService.removeObserver(observer);
    }

    /**
     * Scans a finished batch for the first record with this class id and returns its file flag. A
     * null list, or no match, gives false, and with duplicate ids only the first record counts.
     */
    public boolean isFileEnable(int classId, List<AsyncChecked> asyncCheckeds) {
        if (asyncCheckeds != null) {
            for (AsyncChecked asyncChecked : asyncCheckeds) {
                if (asyncChecked.getClassId() == classId) {
                    return asyncChecked.isFileEnable();
                }
            }
        }
        return false;
    }

    /**
     * Same lookup as isFileEnable, but for the business flag.
     */
    public boolean isBusinessEnable(int classId, List<AsyncChecked> asyncCheckeds) {
        if (asyncCheckeds != null) {
            for (AsyncChecked asyncChecked : asyncCheckeds) {
                if (asyncChecked.getClassId() == classId) {
                    return asyncChecked.isBusinessEnable();
                }
            }
        }
        return false;
    }

    /**
     * Resolves the file service type for this class id, then asks XHMicroServer for the address it
     * maps that type and id to.
     */
    public String getFileServerIp(int classId) {
        String currentFileServerType = getFileServerType(classId);
        return XHMicroServer.getInstance().getActualIp(currentFileServerType, classId);
    }

    public String getBusinessServerIp(int classId) {
        String businessServerType = getBusinessServerType(classId);
        return XHMicroServer.getInstance().getActualIp(businessServerType, classId);
    }

    /**
     * Class id 0 selects the school file service and any other id selects the normal one. For
     * example, id 0 gives schoolBasketFileServer's type and id 42 gives basketFileServer's type.
     */
    public String getFileServerType(int classId) {
        return classId == 0 ? schoolBasketFileServer.getServiceType() : basketFileServer.getServiceType();
    }

    /**
     * Same id-0 rule as getFileServerType, applied to the business services.
     */
    public String getBusinessServerType(int classId) {
        return classId == 0 ? schoolSmartClassService.getServiceType() : smartClassService.getServiceType();
    }

    /**
     * Builds one record per id, then issues two checks per record, so n ids lead to 2n
     * completions. Every record exists before any check starts, which lets checkedFinish see the
     * whole batch. A null array does nothing, and an empty one issues no checks, so the callback
     * never fires.
     */
    public void asyncCheckService(int[] classId, final BasketCheckedCallBack callBack) {
        if (classId != null) {
            final List<AsyncChecked> asyncCheckRecords = new ArrayList<>();
            for (int id : classId) {
                AsyncChecked asyncChecked = new AsyncChecked();
                asyncChecked.classId = id;
                asyncCheckRecords.add(asyncChecked);
            }
            for (final AsyncChecked asyncChecked : asyncCheckRecords) {
                final int currentClassId = asyncChecked.getClassId();
                //1.判断课堂直播服务是否开放
                asyncCheckServiceCluster(new ServiceRequest.Builder()
                                .classIds(new int[]{currentClassId})
                                .serviceType(getBusinessServerType(currentClassId)).build(),
                        new ServiceCallback.ServerClusterCheck() {
                            @Override
                            public void onFinish(ServiceCluster serviceCluster) {

                                // The cluster and flags are written before the status, and the
                                // status is set under the same lock as the scan.
                                asyncChecked.setBusinessCluster(serviceCluster);
                                // The enable flag asks the returned cluster about the same type
                                // and id that were requested.
                                asyncChecked.setBusinessEnable(serviceCluster.isServerEnable(getBusinessServerType(currentClassId), currentClassId));
                                // Setting the status and scanning under one lock means only the
                                // completion that finishes the last pending check sees every
                                // status at 1. So the batch callback runs once.
                                synchronized (AsyncChecked.class) {
                                    // 1 表示检测结束
                                    asyncChecked.setBusinessStatus(1);
                                    checkedFinish(asyncCheckRecords, callBack);
                                }
                            }
                        });
                //2.判断上传服务是否开放
                asyncCheckServiceCluster(new ServiceRequest.Builder()
                                .classIds(new int[]{currentClassId})
                                .serviceType(getFileServerType(currentClassId))
                                .build(),
                        new ServiceCallback.ServerClusterCheck() {
                            @Override
                            public void onFinish(ServiceCluster serviceCluster) {
                                // Same ordering as the business branch: the cluster and the enable
                                // flag first, then the status under the scan's lock.
                                asyncChecked.setFileCluster(serviceCluster);
                                asyncChecked.setFileEnable(serviceCluster.isServerEnable(getFileServerType(currentClassId), currentClassId));
                                synchronized (AsyncChecked.class) {
                                    asyncChecked.setFileStatus(1);
                                    checkedFinish(asyncCheckRecords, callBack);
                                }
                            }
                        });
            }
        }
    }

    @Override
    public void asyncCheckServiceCluster(final ServiceRequest request, final ServiceCallback.ServerClusterCheck callBack) {
        // Runs the blocking syncCheckServiceStatus on the shared pool, so the callback arrives on
        // a pool thread, not on the caller's thread.
        mostExecutor.execute(new Runnable() {
            @Override
            public void run() {
                ServiceCluster serviceCluster = syncCheckServiceStatus(request);
                if (callBack != null) {
                    callBack.onFinish(serviceCluster);
                }
            }
        });
    }

    /**
     * Returns as soon as any record still has a check pending, and hands the whole list to the
     * callback only when both statuses of every record equal 1. With two ids, the first three
     * completions return early and the fourth passes the scan. The lock is re-entrant, since the
     * callers already hold it.
     */
    private void checkedFinish(List<AsyncChecked> asyncCheckRecords, BasketCheckedCallBack callBack) {
        synchronized (AsyncChecked.class) {
            for (AsyncChecked asyncChecked : asyncCheckRecords) {
                if (asyncChecked.getBusinessStatus() != 1 || asyncChecked.getFileStatus() != 1) {
                    return;
                }
            }
            Log.d(TAG, "checkedFinish: 全部检测结束");
            callBack.callBack(asyncCheckRecords);
        }
    }

    public String getIMServerType(int classId) {
        return "";
    }

    /**
     * One record per class id in a batch. Each status stays 0 until its check finishes and then
     * becomes 1. Each cluster holds the returned result, and each flag says whether that server is
     * enabled.
     */
    public static class AsyncChecked {
        private int classId;
        private int businessStatus;
        private int fileStatus;
        private ServiceCluster businessCluster;
        private ServiceCluster fileCluster;
        private boolean isBusinessEnable;
        private boolean isFileEnable;

        public AsyncChecked() {

        }

        public synchronized int getClassId() {
            return classId;
        }

        public synchronized void setClassId(int classId) {
            this.classId = classId;
        }

        public synchronized int getBusinessStatus() {
            return businessStatus;
        }

        public synchronized void setBusinessStatus(int businessStatus) {
            this.businessStatus = businessStatus;
        }

        public synchronized int getFileStatus() {
            return fileStatus;
        }

        public synchronized void setFileStatus(int fileStatus) {
            this.fileStatus = fileStatus;
        }

        public synchronized ServiceCluster getBusinessCluster() {
            return businessCluster;
        }

        public synchronized void setBusinessCluster(ServiceCluster businessCluster) {
            this.businessCluster = businessCluster;
        }

        public synchronized ServiceCluster getFileCluster() {
            return fileCluster;
        }

        public synchronized void setFileCluster(ServiceCluster fileCluster) {
            this.fileCluster = fileCluster;
        }

        public boolean isBusinessEnable() {
            return isBusinessEnable;
        }

        public void setBusinessEnable(boolean businessEnable) {
            isBusinessEnable = businessEnable;
        }

        public boolean isFileEnable() {
            return isFileEnable;
        }

        public void setFileEnable(boolean fileEnable) {
            isFileEnable = fileEnable;
        }
    }

    /**
     * Receives the whole batch on a pool thread while the AsyncChecked.class lock is still held.
     */
    public interface BasketCheckedCallBack {
        void callBack(List<AsyncChecked> asyncChecked);
    }
}
