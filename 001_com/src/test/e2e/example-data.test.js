// Export and import data dialogs on the example page, as IDialog.exportValues / importValues open them.
const test = require('node:test');
const assert = require('node:assert');
const { withPage, result } = require('./example');

test('export data gives back the button, format and separator chosen', () => withPage(async (page) => {
	await page.click('#example-export');
	await page.click('.x-window:has-text("Export values") label:has-text("CSV")');
	await page.click('.x-window:has-text("Export values") button:has-text("View")');
	assert.match(await result(page, 'done'), /export selectedLabels=Apollo¬Hermes&selectedValues=a¬h done: buttonView\|csv\|;/);
}));

test('import data gives back the file chosen and the separator', () => withPage(async (page) => {
	await page.click('#example-import');
	const chooser = page.waitForEvent('filechooser');
	// the browse button
	await page.click('.x-window:has-text("Import values") #file td:nth-child(2) div div');
	await (await chooser).setFiles({ name: 'users.csv', mimeType: 'text/csv', buffer: Buffer.from('jdoe;John Doe\n') });
	await page.click('.x-window:has-text("Import values") button:has-text("OK")');
	assert.match(await result(page, 'done'), /import done: ok\|users.csv\|;/);
}));
