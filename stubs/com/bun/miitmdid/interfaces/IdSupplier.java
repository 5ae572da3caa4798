// Stand-in for the MSA OAID SDK (not served by any registry): the supplier of the device's advertising ids.
package com.bun.miitmdid.interfaces;

public interface IdSupplier {

    String getOAID();

    String getVAID();
}
