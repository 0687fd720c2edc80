package gr.zaltelin.di.madgik.rr.element.search.index;

/**
* An SRU consumer data source, the candidate class of QSruConsumerDao's queries
*/
public class SruConsumerDao
{
}
