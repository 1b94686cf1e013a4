package com.belsanex.ganga.yj.pay;

import android.telephony.CellInfoCdma;
import android.telephony.CellInfoGsm;
import android.telephony.CellInfoLte;
import android.telephony.CellInfoWcdma;

/** The id of the cell a SIM slot is registered on (the slot's registered cell among SimInfo.cells), or -1. */
final class CellInfo {
	static long getCellId(int slot) {
		if (SimInfo.cells == null) {
			return -1;
		}
		int registered = 0;
		for (android.telephony.CellInfo cell : SimInfo.cells) {
			if (!cell.isRegistered() || registered++ != slot) {
				continue;
			}
			if (cell instanceof CellInfoGsm) {
				return ((CellInfoGsm) cell).getCellIdentity().getCid();
			}
			if (cell instanceof CellInfoWcdma) {
				return ((CellInfoWcdma) cell).getCellIdentity().getCid();
			}
			if (cell instanceof CellInfoLte) {
				return ((CellInfoLte) cell).getCellIdentity().getCi();
			}
			if (cell instanceof CellInfoCdma) {
				return ((CellInfoCdma) cell).getCellIdentity().getBasestationId();
			}
		}
		return -1;
	}
}
