/*
 * Renumbers the entries of report sequences so that each entry binding ends with its position in
 * its sequence. sanitizeSequences walks a component tree and hands each sequence it finds to
 * doSanitizeSequences. That method rewrites each entry's trailing index, pushes the new binding
 * into the binding context of the entry's bound children, and then recurses into nested sequences.
 * The binding helpers build the full "context.binding" strings used in logs and errors.
 */
package org.cytato.application.rsg.support.builder.impl;

import java.util.Iterator;
import java.util.List;

import org.cytato.application.rsg.support.builder.ReportBuilder;
import org.cytato.application.rsg.support.builder.exceptions.ReportBuilderException;
import org.cytato.application.rsg.support.compiler.bridge.utilities.Utils;
import org.cytato.application.rsg.support.model.Bound;
import org.cytato.application.rsg.support.model.Component;
import org.cytato.application.rsg.support.model.components.BasicComponent;
import org.cytato.application.rsg.support.model.components.StructuredComponent;
import org.cytato.application.rsg.support.model.components.impl.SequenceComponent;
import org.cytato.application.rsg.support.model.components.impl.SequenceEntry;
import org.cytato.application.rsg.support.model.utils.CompiledReportUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

@SuppressWarnings("unused")
public abstract class AbstractReportBuilder<REPORT_MODEL>
		implements ReportBuilder<REPORT_MODEL> {

	protected static final Logger LOG = LoggerFactory.getLogger(ReportManagerReportBuilder.class);
	
	/**
	 * Named flags so that call sites in subclasses can pass readable booleans.
	 */
	protected static final boolean READ_WRITE=false, READ_ONLY=true;
	protected static final boolean DOES_NOT_BELONG_TO_REFERENCE=false, BELONGS_TO_REFERENCE=true;



	/**
	 * A missing context falls back to "#", so a binding "name" with no context gives "#.name".
	 */
	protected String getFullBinding(Bound component) {
		return Utils.coalesce(component.getBindingContext(), "#")+"."+component.getBinding();
	}
	
	protected String getFullBinding(String bindingContext, String binding) {
		return Utils.coalesce(bindingContext, "#")+"."+binding;
	}

	

	/**
	 * Recursively renumbers the entry bindings of all sequences found in the given holder.
	 */
	protected void sanitizeSequences(StructuredComponent holder) throws ReportBuilderException {
		
		Iterator<BasicComponent> it = holder.getComponents().iterator();
		
		while (it.hasNext()) {
			
			Component current = it.next();			
			// Components that are neither sequences nor structured are skipped.
			if (current instanceof SequenceComponent) doSanitizeSequences((SequenceComponent) current);
			else if (current instanceof StructuredComponent) sanitizeSequences((StructuredComponent)current);			
			
		}		
	}
	
	/**
	 * Rewrites the trailing index of each entry binding to its position in the sequence
	 * and updates the binding context of the entry's bound components accordingly.
	 */
	protected void doSanitizeSequences(SequenceComponent holder) throws ReportBuilderException {		

		List<SequenceEntry> entries=holder.getEntries();	
		String hGlobalBinding=getFullBinding(holder);
		
		// A null or empty entry list leaves the sequence unchanged.
		if ((entries!=null)&&(!entries.isEmpty())) {
			
			int progressive=0;
			
			for (SequenceEntry current:entries) {				
	
				String entryBinding=current.getBinding();
		
				// The binding must end with a bracketed number, such as "rows[7]".
				if (entryBinding.matches(".+"+"\\"+"["+"\\d+"+"\\]$")) {
					
					// The greedy first group keeps everything before the last index, so
					// "a[1].b[5]" at position 2 becomes "a[1].b[2]".
					String newBinding=entryBinding.replaceAll("(.+)(\\["+"\\d+"+"\\]$)", "$1"+"["+progressive+"]");
					
					current.setBinding(newBinding);
					
					LOG.debug("Binding has been set to {} (was: {}) for sequence entry #{} in {} (bound to {})", 
							newBinding, entryBinding, progressive, holder.getComponentName()
							, hGlobalBinding, getFullBinding(holder));
					
					Iterator<BasicComponent> it=current.getComponents().iterator();		
					
					while (it.hasNext()) {
						
						Component currentComponent=it.next();
						
						if (currentComponent instanceof Bound) {							
							Bound currentBoundComponent=(Bound) currentComponent;							
							// Every occurrence of the old entry binding inside the context is
							// replaced, so "#.rows[7].x" becomes "#.rows[2].x".
							CompiledReportUtils.updateBindingContext(currentBoundComponent, currentBoundComponent.getBindingContext().replace(entryBinding, newBinding));
						}
						
						// A nested sequence is renumbered only after its own context has been
						// updated, so its full binding already uses the new index.
						if (currentComponent instanceof SequenceComponent) doSanitizeSequences((SequenceComponent) currentComponent);
						
					}
					
					// A bad entry throws partway through the loop, and entries before it keep
					// their rewritten bindings.
					progressive++;
					
				} else throw new ReportBuilderException("Wrong binding for sequence entry #"+progressive+" in "+holder.getComponentName()+
						"(bound to: "+hGlobalBinding+"). Expected: "+".+"+"["+"d+"+"]$"+
						", found: "+entryBinding);
			}					
		}
	}	
}
