package com.belsanex.ganga.yj.pay;

/** What a pay page's key says: status 0 is paid; timestamp is the start time of the load it answers. */
final class KeyInfo {
	int status = -1;
	long timestamp;
}
