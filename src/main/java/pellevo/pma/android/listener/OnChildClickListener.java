/*
 * Callback that hands one clicked ElapsedServiceProviderRequestsModel entry to its handler.
 */
package pellevo.pma.android.listener;

import pellevo.pma.android.model.gsonmodelclasses.ElapsedServiceProviderRequestsModel;

public interface OnChildClickListener {
    void onChildClickHandle(ElapsedServiceProviderRequestsModel childData);
}
