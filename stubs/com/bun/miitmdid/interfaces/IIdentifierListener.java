// Stand-in for the MSA OAID SDK (not served by any registry): told once the ids are known.
package com.bun.miitmdid.interfaces;

public interface IIdentifierListener {
    void OnSupport(boolean isSupport, IdSupplier supplier);
}
