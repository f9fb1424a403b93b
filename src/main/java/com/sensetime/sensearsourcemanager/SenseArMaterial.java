/*
 * Serializable record of one material: basic and extended string fields, a type code, trigger
 * actions and a cache directory, all public and mutable with no checks. toString writes each field
 * as a label and value followed by a semicolon, then adds two indexed entries for each trigger
 * action.
 */
package com.sensetime.sensearsourcemanager;

import java.io.Serializable;

public class SenseArMaterial implements Serializable {
    //下面是基础信息
    public String id;
    public String materialFileId;
    public String groupId;
    public int type;
    public String materialInstructions;
    public String thumbnail;
    public String materials;
    public String name;
    public String adSlogan;
    public String ideaId;

    //下面是扩展信息
    public String extend_info;
    public String extend_info2;
    public String adLink;

    public TriggerAction[] triggerActions; //绑定的动作

    public String cachedPath;   //缓存的目录

    /**
     * Must be Serializable too, because serializing a material also serializes the elements of
     * triggerActions.
     */
    public static class TriggerAction implements Serializable
    {
        public int actionId; //触发动作类型
        public String actionTip; //触发动作提示
    }

    @Override
    public String toString() {

        // A null String field is appended as the text "null", so toString does not fail on unset
        // fields.
        StringBuffer sb = new StringBuffer();
        sb.append("id=");
        sb.append(this.id);
        sb.append(";");

        sb.append("materialFileId=");
        sb.append(this.materialFileId);
        sb.append(";");

        sb.append("groupId=");
        sb.append(this.groupId);
        sb.append(";");

        sb.append("type=");
        sb.append(this.type);
        sb.append(";");

        sb.append("materialInstructions=");
        sb.append(this.materialInstructions);
        sb.append(";");

        sb.append("thumbnail=");
        sb.append(this.thumbnail);
        sb.append(";");

        sb.append("materials=");
        sb.append(this.materials);
        sb.append(";");

        sb.append("name=");
        sb.append(this.name);
        sb.append(";");

        sb.append("adSlogan=");
        sb.append(this.adSlogan);
        sb.append(";");

        sb.append("ideaId");
        sb.append(this.ideaId);
        sb.append(";");

        sb.append("extend_info=");
        sb.append(this.extend_info);
        sb.append(";");

        sb.append("extend_info2=");
        sb.append(this.extend_info2);
        sb.append(";");

        sb.append("adLink=");
        sb.append(this.adLink);
        sb.append(";");

        // A null or empty array adds nothing. With two actions, the output ends with
        // triggerAction[0].actionId, triggerAction[0].actionTip, triggerAction[1].actionId and
        // triggerAction[1].actionTip entries.
        if(triggerActions != null) {

            for(int i = 0; i < triggerActions.length ; i++){

                // Each element must be non-null; a null entry throws NullPointerException when
                // actionId is read below.
                SenseArMaterial.TriggerAction triggerAction = triggerActions[i];

                sb.append("triggerAction[");
                sb.append(i);
                sb.append("].actionId=");
                sb.append(triggerAction.actionId);
                sb.append(";");

                sb.append("triggerAction[");
                sb.append(i);
                sb.append("].actionTip=");
                sb.append(triggerAction.actionTip);
                sb.append(";");
            }
        }

        return sb.toString();
    }
}
