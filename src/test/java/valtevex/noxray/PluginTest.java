package valtevex.noxray;

import static org.junit.jupiter.api.Assertions.*;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import org.bukkit.Material;
import org.bukkit.Server;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class PluginTest{
	@TempDir File root;
	Server server;
	Player admin;
	Player bob;

	@BeforeEach
	void start() throws Exception{
		server=new Server(root);
		admin=server.join("admin","noxray.rapport","noxray.reset","noxray.recieve");
		bob=server.join("bob");
	}
	/**
	 * Disabling first lets the old instance run onDisable before a new server enables another
	 * instance on the same root.
	 */
	void restart() throws Exception{
		server.plugin.setEnabled(false);
		start();
	}
	void mine(String name,int n,Material m,int y){
		for(int i=0;i<n;i++){
			server.breakblock(name,m,y);
		}
	}
	/**
	 * Throws when the player has received no message yet.
	 */
	String last(Player p){
		return(p.messages.get(p.messages.size()-1));
	}
	File bobsfile(){
		return(new File(root,"plugins/noxray/playerdata/"+bob.getUniqueId()+".yml"));
	}

	@Test
	void enableSkipsAnUnknownBlock() throws Exception{
		// The file exists before the new instance is enabled. NOTABLOCK matches no Material, so
		// only DIAMOND_ORE may reach the blocks map.
		Files.writeString(new File(root,"plugins/noxray/config.yml").toPath(),"taskdelay: 3000\nblocks:\n  NOTABLOCK:\n    maxheight: 9\n  DIAMOND_ORE:\n    maxheight: 17\n");
		restart();
		assertEquals(Set.of(Material.DIAMOND_ORE),((Plugin)server.plugin).blocks.keySet());
	}
	@Test
	void miningOverALimitAlertsStaffAndOtherPlugins(){
		List<XrayDetectEvent> events=new ArrayList<XrayDetectEvent>();
		server.getPluginManager().registerEvents(new Listener(){
			@EventHandler
			public void on(XrayDetectEvent e){
				events.add(e);
			}
		},server.plugin);
		server.join("carol");
		// Nine is one more than carol mines, so bob alone must be flagged.
		mine("bob",9,Material.DIAMOND_ORE,5);
		mine("carol",8,Material.DIAMOND_ORE,5);//the limit itself is allowed.
		mine("carol",1,Material.DIAMOND_ORE,17);//not below maxheight.
		mine("carol",20,Material.STONE,5);//not listed.
		server.tick(20);
		assertEquals(List.of("[noxray] bob is suspected of using XRay!","[noxray] He mined too much DIAMOND_ORE."),admin.messages);
		assertEquals(1,events.size());
		assertSame(bob,events.get(0).getPlayer());
		assertEquals(Material.DIAMOND_ORE,events.get(0).getMaterial());
	}
	@Test
	void rapportAndResetOfOnlinePlayers(){
		// Upper case here and lower case below show the subcommand is matched without regard to
		// case; nobody never joined.
		server.command("admin","noxray","RAPPORT","nobody");
		assertEquals("[noxray] No stats found for offline player nobody.",last(admin));
		mine("bob",9,Material.DIAMOND_ORE,5);
		server.tick(20);
		server.command("admin","noxray","rapport","bob");
		assertEquals("[noxray] bob suspected of using XRay: true",last(admin));
		server.command("admin","noxray","reset","bob");
		assertEquals("[noxray] you have reset stats for bob",last(admin));
		server.tick(3000);
		server.command("admin","noxray","rapport","bob");
		assertEquals("[noxray] bob suspected of using XRay: false",last(admin));
	}
	@Test
	void commandErrors(){
		// The command exists, so this text comes from the plug-in's executor, not from the stub's
		// unknown-command reply.
		server.command("bob","noxray","rapport","admin");
		assertEquals("Unknown command. Type \"/help\" for help.",last(bob));
		// A missing player name must give the usage line.
		server.command("admin","noxray","reset");
		assertEquals("/noxray rapport|reset <player>",last(admin));
		Player resetter=server.join("resetter","noxray.reset");
		server.command("resetter","noxray","rapport","bob");
		assertEquals("You don't have permission to do that.",last(resetter));
	}
	@Test
	void dataIsKeptAcrossQuitJoinAndRestart() throws Exception{
		mine("bob",9,Material.DIAMOND_ORE,5);
		server.tick(20);
		server.quit("bob");
		server.command("admin","noxray","rapport","bob");
		assertEquals("[noxray] rapport of 'bob': suspected of using XRay: true",last(admin));
		restart();
		server.tick(20);
		assertEquals("[noxray] He mined too much DIAMOND_ORE.",last(admin));
		server.plugin.setEnabled(false);
		// Read after disabling, bob's file must hold three entries under times.
		assertEquals(3,YamlConfiguration.loadConfiguration(bobsfile()).getMapList("times").size());
	}
	@Test
	void resetOfAnOfflinePlayerDeletesTheFile(){
		server.quit("bob");
		server.command("admin","noxray","reset","bob");
		assertEquals("[noxray] You have reset stats for bob",last(admin));
		assertFalse(bobsfile().exists());
		server.command("admin","noxray","reset","bob");
		assertEquals("[noxray] No stats found for bob",last(admin));
	}
}
