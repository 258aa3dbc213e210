/*
 * Holds the plugin settings mapped from config.yml through the HEEntity, HENode and HEBranch
 * annotations. The field initializers give the starting values, and debug sets the console's debug
 * mode at startup.
 */
package com.briveno.cob.config;

import com.briveno.cob.config.model.Cob;
import com.briveno.core.annotation.HEBranch;
import com.briveno.core.annotation.HEEntity;
import com.briveno.core.annotation.HENode;

@HEEntity("config.yml")
public class HECobConfig {

    @HENode("debug") private boolean debug = false;

    @HEBranch("cob") private Cob cob = new Cob();

    @HENode("pass") private String pass = "";


    public boolean isDebug() {
        return debug;
    }

    public Cob getCob() {
        return cob;
    }

    public String getPass() {
        return pass;
    }

}
