/*
 * Checks that three Backup settings calls send their params to the ApiStandIn and pass one Backup
 * to the listener's success callback; each call uses its own Heard.
 */
package com.brareren.core.api.modules;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

import android.app.Activity;

import com.brareren.core.api.modules.backups.Backup;

/** backups.password, backups.setnfsips and backups.setsshkeys, each answered as Backup[]. */
public class BackupModuleTest extends ModuleTestCase {

	/**
	 * Fails unless the success callback got exactly one item.
	 */
	private static Backup backup(Heard heard) {
		Object[] backups = heard.response();
		assertEquals(1, backups.length);
		return (Backup) backups[0];
	}

	@Test
	public void settingsSendTheirParamsAndAnswerTheBackup() {
		Activity activity = activity();
		Heard password = new Heard(), ips = new Heard(), keys = new Heard();
		Backup.setPassword(activity, new Params().addParams("cuid", "bk-1301").addParams("password", "s3cret-pass"),
				password.as(Backup.OnBackupListener.class));
		// The label is the one the ApiStandIn answers for this cuid.
		assertEquals("Nightly web1", backup(password).getLabel());
		// sent waits for the call, then reads the params of the latest call with that method.
		assertEquals("s3cret-pass", sent("backups.password").get("password"));

		Backup.setNFSIP(activity, new Params().addParams("cuid", "bk-1302").addParams("ips", "192.0.2.5"),
				ips.as(Backup.OnBackupListener.class));
		assertEquals("Weekly dedi1", backup(ips).getLabel());
		assertEquals("192.0.2.5", sent("backups.setnfsips").get("ips"));

		// Passed as one param and expected back at the ApiStandIn unchanged.
		String key = "ssh-ed25519 AAAAC3NzaC1lZDI1NTE5AAAAIKey me@host";
		Backup.setSSHKeys(activity, new Params().addParams("cuid", "bk-1301").addParams("keys", key),
				keys.as(Backup.OnBackupListener.class));
		assertEquals("bk-1301", sent("backups.setsshkeys").get("cuid"));
		assertEquals(key, sent("backups.setsshkeys").get("keys"));
		assertEquals("Nightly web1", backup(keys).getLabel());
	}
}
