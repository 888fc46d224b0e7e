/*
 * The contract each carrier portal implements: its type number, a check of its logout state, and
 * authentication that tries the given accounts and returns a map from integer codes to strings.
 */
package com.evtatix.demo.connect;

import android.content.Context;

import com.evtatix.demo.sdkEntity.ClientAccount;

import java.util.List;
import java.util.Map;

/**
 * A carrier portal: logs in with one of the accounts, checks the logout.
 */
public interface ConnectProvider {
	int getType();

	int checkLogoutStatus(Context ctx);

	Map<Integer, String> authenticate(Context ctx, String data, List<ClientAccount> cas);
}
