/*
 * A BSON Document map, created empty through the Lombok no-argument constructor, that also offers
 * the setDefaults hook.
 */
package org.cytato.application.cms.custom.gna.concessioni.model;

import lombok.NoArgsConstructor;
import org.bson.Document;

@NoArgsConstructor
public class DocumentedRelazioneScavo extends Document implements  DefaultLogicHolder {




    @Override
    public void setDefaults() {

    }
}
